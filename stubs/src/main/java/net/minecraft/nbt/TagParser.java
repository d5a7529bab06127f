// Stand-in for Minecraft, which no registry here serves.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads SNBT text: compounds, lists, [I;...] int arrays, quoted or unquoted strings,
 * numbers with b/s/L/f/d suffixes (plain integers are ints, plain decimals doubles)
 * and true/false as bytes. Whitespace may appear between any tokens.
 */
public final class TagParser {
    private static final int MAX_DEPTH = 512;
    private static final String[] NAMES = {"end", "byte", "short", "int", "long", "float", "double",
        "byte array", "string", "list", "compound", "int array", "long array"};
    private static final Pattern INTEGER = Pattern.compile("([-+]?\\d+)([bBsSlL]?)");
    private static final Pattern DECIMAL =
            Pattern.compile("([-+]?(?:(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?|Infinity|NaN))([fFdD]?)");

    private final String text;
    private int pos;
    private int depth;

    private TagParser(String text) {
        this.text = text;
    }

    /** Parses one compound; anything but whitespace after it is an error. */
    public static CompoundTag parseTag(String snbt) throws CommandSyntaxException {
        TagParser parser = new TagParser(snbt);
        parser.skipWhitespace();
        CompoundTag tag = parser.readCompound();
        parser.skipWhitespace();
        if (parser.pos < snbt.length()) {
            throw parser.error("Expected end of input after the root compound");
        }
        return tag;
    }

    private Tag readValue() throws CommandSyntaxException {
        skipWhitespace();
        if (pos >= text.length()) {
            throw error("Expected a value");
        }
        char c = text.charAt(pos);
        if (c == '{') {
            return readCompound();
        } else if (c == '[') {
            return readListOrArray();
        } else if (c == '"' || c == '\'') {
            return StringTag.valueOf(readQuoted());
        }
        String token = readUnquoted();
        if (token.isEmpty()) {
            throw error("Expected a value");
        }
        return typed(token);
    }

    private CompoundTag readCompound() throws CommandSyntaxException {
        expect('{');
        enter();
        CompoundTag tag = new CompoundTag();
        skipWhitespace();
        if (!tryRead('}')) {
            do {
                skipWhitespace();
                boolean quoted = pos < text.length() && (text.charAt(pos) == '"' || text.charAt(pos) == '\'');
                String key = quoted ? readQuoted() : readUnquoted();
                if (key.isEmpty() && !quoted) {
                    throw error("Expected a key");
                }
                skipWhitespace();
                expect(':');
                tag.put(key, readValue());
                skipWhitespace();
            } while (tryRead(','));
            expect('}');
        }
        depth--;
        return tag;
    }

    /** Reads [a,b,...] as a list, or [I;1,2,...] as an int array. */
    private Tag readListOrArray() throws CommandSyntaxException {
        expect('[');
        enter();
        skipWhitespace();
        int start = pos;
        boolean intArray = false;
        if (pos < text.length() && Character.isLetter(text.charAt(pos))) {
            char kind = text.charAt(pos++);
            skipWhitespace();
            if (!tryRead(';')) {
                pos = start;
            } else if (kind != 'I') {
                throw error("Expected array type 'I', not '" + kind + "'", start);
            } else {
                intArray = true;
                skipWhitespace();
            }
        }
        ListTag list = new ListTag();
        if (!tryRead(']')) {
            do {
                skipWhitespace();
                int at = pos;
                Tag element = readValue();
                if (intArray && !(element instanceof IntTag)) {
                    throw error("Expected an int in int array", at);
                } else if (!list.add(element)) {
                    throw error("Expected a list element of type " + NAMES[list.getElementType()]
                            + ", not " + NAMES[element.getId()], at);
                }
                skipWhitespace();
            } while (tryRead(','));
            expect(']');
        }
        depth--;
        if (!intArray) {
            return list;
        }
        int[] values = new int[list.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = ((IntTag) list.get(i)).getAsInt();
        }
        return new IntArrayTag(values);
    }

    /** Turns an unquoted token into a number, boolean byte or string tag. */
    private Tag typed(String token) {
        try {
            Matcher m = INTEGER.matcher(token);
            if (m.matches()) {
                String n = m.group(1);
                return switch (m.group(2).toLowerCase()) {
                    case "b" -> ByteTag.valueOf(Byte.parseByte(n));
                    case "s" -> ShortTag.valueOf(Short.parseShort(n));
                    case "l" -> LongTag.valueOf(Long.parseLong(n));
                    default -> IntTag.valueOf(Integer.parseInt(n));
                };
            }
            m = DECIMAL.matcher(token);
            if (m.matches()) {
                String n = m.group(1);
                String suffix = m.group(2).toLowerCase();
                if (suffix.equals("f")) {
                    return FloatTag.valueOf(Float.parseFloat(n));
                } else if (suffix.equals("d") || n.matches(".*[.eE].*")) {
                    return DoubleTag.valueOf(Double.parseDouble(n));
                }
            }
        } catch (NumberFormatException outOfRange) {
            // too large for its type: read it as a string, as any other unquoted word
        }
        return switch (token) {
            case "true" -> ByteTag.valueOf((byte) 1);
            case "false" -> ByteTag.valueOf((byte) 0);
            default -> StringTag.valueOf(token);
        };
    }

    private String readQuoted() throws CommandSyntaxException {
        char quote = text.charAt(pos++);
        StringBuilder sb = new StringBuilder();
        while (true) {
            if (pos >= text.length()) {
                throw error("Expected closing " + quote + " of quoted string");
            }
            char c = text.charAt(pos++);
            if (c == quote) {
                return sb.toString();
            } else if (c != '\\') {
                sb.append(c);
            } else if (pos >= text.length()) {
                throw error("Expected escaped character");
            } else {
                char e = text.charAt(pos++);
                switch (e) {
                    case '\\', '"', '\'' -> sb.append(e);
                    case 'n' -> sb.append('\n');
                    case 'r' -> sb.append('\r');
                    case 't' -> sb.append('\t');
                    case 'u' -> {
                        if (pos + 4 > text.length() || !text.substring(pos, pos + 4).matches("[0-9a-fA-F]{4}")) {
                            throw error("Expected four hex digits after \\u");
                        }
                        sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                        pos += 4;
                    }
                    default -> throw error("Expected a valid escape, not \\" + e, pos - 2);
                }
            }
        }
    }

    private String readUnquoted() {
        int start = pos;
        while (pos < text.length() && isUnquotedChar(text.charAt(pos))) {
            pos++;
        }
        return text.substring(start, pos);
    }

    private static boolean isUnquotedChar(char c) {
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9'
                || c == '.' || c == '_' || c == '+' || c == '-';
    }

    private void enter() throws CommandSyntaxException {
        if (++depth > MAX_DEPTH) {
            throw error("Expected at most " + MAX_DEPTH + " levels of nesting");
        }
    }

    private void skipWhitespace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private boolean tryRead(char c) {
        if (pos < text.length() && text.charAt(pos) == c) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(char c) throws CommandSyntaxException {
        if (!tryRead(c)) {
            throw error("Expected '" + c + "'");
        }
    }

    private CommandSyntaxException error(String message) {
        return error(message, pos);
    }

    /** "Expected '}' at position 12: ...{a:1 b<--[HERE]" */
    private CommandSyntaxException error(String message, int at) {
        int from = Math.max(0, at - 20);
        String before = (from > 0 ? "..." : "") + text.substring(from, Math.min(at, text.length()));
        return new CommandSyntaxException(message + " at position " + at + ": " + before + "<--[HERE]");
    }
}
