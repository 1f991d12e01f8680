/*
 * Encodes a text as a Code 128 set B barcode: the start symbol, one symbol per character, a
 * weighted modulo-103 checksum symbol and the stop pattern, each turned by appendSymbol into runs
 * of '1' and '0'. One character stands for one module, so the result's length is the barcode's
 * width in modules.
 */
package velrolor.helpers;

/**
 * Makes the Code 128 barcode of a text in code set B, as one character per module: '1' for a bar
 * and '0' for a space, the form BarCodeView draws.
 */
public class Code128BarcodeConstructor {
    /**
     * Bar and space widths of each symbol value, bar first. 103 to 105 are the start codes, 106 is
     * the stop pattern.
     */
    private static final String[] PATTERNS = {
            "212222", "222122", "222221", "121223", "121322", "131222", "122213", "122312", "132212", "221213",
            "221312", "231212", "112232", "122132", "122231", "113222", "123122", "123221", "223211", "221132",
            "221231", "213212", "223112", "312131", "311222", "321122", "321221", "312212", "322112", "322211",
            "212123", "212321", "232121", "111323", "131123", "131321", "112313", "132113", "132311", "211313",
            "231113", "231311", "112133", "112331", "132131", "113123", "113321", "133121", "313121", "211331",
            "231131", "213113", "213311", "213131", "311123", "311321", "331121", "312113", "312311", "332111",
            "314111", "221411", "431111", "111224", "111422", "121124", "121421", "141122", "141221", "112214",
            "112412", "122114", "122411", "142112", "142211", "241211", "221114", "413111", "241112", "134111",
            "111242", "121142", "121241", "114212", "124112", "124211", "411212", "421112", "421211", "212141",
            "214121", "412121", "111143", "111341", "131141", "114113", "114311", "411113", "411311", "113141",
            "114131", "311141", "411131", "211412", "211214", "211232", "2331112"
    };
    private static final int START_B = 104;
    private static final int STOP = 106;

    /**
     * The start code, the data, the checksum and the stop pattern; null for a text with a
     * character outside code set B (space to '~').
     */
    public static String GetBarcodeAsDrawableString(String text) {
        StringBuilder modules = new StringBuilder();
        appendSymbol(modules, START_B);
        // The start value counts with weight 1 and each data value with its 1-based position; e.g.
        // "AB" gives 104 + 33·1 + 34·2 = 205, and 205 % 103 = 102.
        int checksum = START_B;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Control characters and anything past '~', non-ASCII included, make the whole result
            // null.
            if (c < ' ' || c > '~') {
                return null;
            }
            // Set B puts space at 0 and '~' at 94, so the value is the offset from space; 'A' is
            // 33.
            int value = c - ' ';
            checksum += value * (i + 1);
            appendSymbol(modules, value);
        }
        // An empty text still gets a checksum: 104 % 103 = 1.
        appendSymbol(modules, checksum % 103);
        appendSymbol(modules, STOP);
        return modules.toString();
    }

    private static void appendSymbol(StringBuilder modules, int value) {
        String widths = PATTERNS[value];
        for (int i = 0; i < widths.length(); i++) {
            // Each pattern starts with a bar and alternates, so even positions are bars and odd
            // ones spaces.
            char module = (i % 2 == 0) ? '1' : '0';
            // Each width digit repeats its module that many times; e.g. widths "312" would give
            // 111011.
            for (int w = widths.charAt(i) - '0'; w > 0; w--) {
                modules.append(module);
            }
        }
    }
}
