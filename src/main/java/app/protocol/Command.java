package app.protocol;

import java.nio.charset.StandardCharsets;

/**
 * Requests to T1B gauges: ASCII lines ending in CR LF, answered by the lines ResponseParser reads.
 */
public class Command {

    /** Asks for "$CNT,capacity,stored". */
    public static byte[] getDataCount() {
        return line("$CNT");
    }

    /** Asks for every stored reading as "$R" lines, closed by "$END". */
    public static byte[] getAllData() {
        return line("$ALL");
    }

    /** Asks for count stored readings from record start on, as "$R" lines closed by "$END". */
    public static byte[] getPage(int start, int count) {
        return line("$PAGE," + start + "," + count);
    }

    private static byte[] line(String text) {
        // Text is encoded as US-ASCII. For example, getPage(10, 5) sends "$PAGE,10,5\r\n", which
        // is 12 bytes.
        return (text + "\r\n").getBytes(StandardCharsets.US_ASCII);
    }
}
