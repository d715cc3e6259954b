// Stand-in for testlib4j's InStream, which no registry serves: reads a text by lines and by tokens.
package ru.ifmo.testlib;

public class InStream {
    private final String text;
    private int position;

    public InStream(String text) {
        this.text = text;
    }

    /**
     * The rest of the current line without its "\n" or "\r\n", which is passed over; at the end of
     * the text, what is left, possibly empty.
     */
    public String nextLine() {
        int end = text.indexOf('\n', position);
        if (end < 0) {
            end = text.length();
        }
        String line = text.substring(position, end);
        position = Math.min(end + 1, text.length());
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    /**
     * Skips white space, then gives the characters up to the next white space, which stays unread.
     */
    public String nextToken() {
        skipWhitespace();
        int start = position;
        while (position < text.length() && !Character.isWhitespace(text.charAt(position))) {
            position++;
        }
        return text.substring(start, position);
    }

    // Skips white space and says whether nothing is left.
    public boolean seekEoF() {
        skipWhitespace();
        return position == text.length();
    }

    private void skipWhitespace() {
        while (position < text.length() && Character.isWhitespace(text.charAt(position))) {
            position++;
        }
    }
}
