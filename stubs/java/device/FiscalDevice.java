// Stand-in for the Datecs fiscal printer SDK's device.FiscalDevice, which cannot be had here (nor the Bluetooth fiscal
// printer behind it). The real class frames each command onto the printer's serial link and reads the answer. This one
// is the printer too: it keeps one simulated Datecs FMP fiscal printer in memory (receipt counters, the open receipt,
// day totals per tax group, the electronic journal) and answers the commands app.fiscal.FiscalPrinter sends as the
// device does: the answer's data fields plus six status bytes. The streams it is given are only held and closed.
package device;

import com.datecs.fiscalprinter.FiscalPrinterException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class FiscalDevice {
    private static final int OPTION_VALIDATE_INPUT = 1;
    private static final int OPTION_TRUNCATE_INPUT = 2;
    private static final int CMD_UPLOAD_DATA = 116;

    private static final SimulatedPrinter PRINTER = new SimulatedPrinter();

    private final InputStream in;
    private final OutputStream out;
    private final Charset charset;
    private boolean ecrMode;
    private boolean efts;
    private int options;
    private boolean closed;
    private int buildNumber;
    private int deviceType;
    private int majorVersion;

    protected byte[] statusBytes = new byte[6];

    protected FiscalDevice(InputStream in, OutputStream out, int codePage) {
        this.in = in;
        this.out = out;
        this.charset = Charset.forName("windows-" + codePage);
    }

    /** Checks the status bytes of the last answer and throws when they report an error. */
    protected abstract void checkStatusBytes() throws FiscalPrinterException;

    protected String sendCommand(int command, String data) throws IOException {
        if (closed) {
            throw new IOException("The fiscal device is disconnected");
        }
        String answer;
        synchronized (PRINTER) {
            answer = PRINTER.execute(command, data == null ? "" : data, ecrMode);
            statusBytes = PRINTER.status.clone();
        }
        if (command == 90 && !isStatusBitSet(0, 0) && !isStatusBitSet(0, 1)) {
            readIdentity(answer);
        }
        checkStatusBytes();
        return answer;
    }

    // <Name> <FwRev> <FwDate> <FwTime>,<Chk>,<Sw>,<Serial>,<FM>
    private void readIdentity(String answer) {
        String[] parts = split(answer, new String[]{",", " "});
        String name = parts[0];
        deviceType = name.startsWith("FMP") ? 2 : name.startsWith("DP") ? 1 : 0;
        majorVersion = toInt(parts[1].substring(0, parts[1].indexOf('.')));
        buildNumber = Integer.parseInt(parts[4], 16);
    }

    /** Sends the documents the printer holds on to the tax authority's server. */
    public void uploadData() throws IOException {
        sendCommand(CMD_UPLOAD_DATA, "");
    }

    public void close() {
        closed = true;
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void disconnect() {
        close();
    }

    public int getBuildNumber() {
        return buildNumber;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getMajorVersion() {
        return majorVersion;
    }

    protected void setEcrMode(boolean ecrMode) {
        this.ecrMode = ecrMode;
    }

    protected void setEfts(boolean efts) {
        this.efts = efts;
    }

    protected void setOptions(int options) {
        this.options = options;
    }

    protected boolean isValidationEnabled() {
        return (options & OPTION_VALIDATE_INPUT) != 0;
    }

    protected boolean isTruncationEnabled() {
        return (options & OPTION_TRUNCATE_INPUT) != 0;
    }

    /** True when the text holds characters the printer's code page cannot print. */
    protected boolean hasInvalidChars(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) < ' ') {
                return true;
            }
        }
        return !charset.newEncoder().canEncode(text);
    }

    protected boolean isStatusBitSet(int byteIndex, int bit) {
        return (statusBytes[byteIndex] & (1 << bit)) != 0;
    }

    protected static String[] split(String text, String[] separators) {
        StringBuilder regex = new StringBuilder();
        for (String separator : separators) {
            if (regex.length() > 0) {
                regex.append('|');
            }
            regex.append(Pattern.quote(separator));
        }
        return text.split(regex.toString(), -1);
    }

    protected static int toInt(String value) {
        return Integer.parseInt(value.trim());
    }

    protected static double toDouble(String value) {
        return Double.parseDouble(value.trim().replace(',', '.'));
    }

    /** The printer: one per process, like the one device a phone pairs with. */
    private static final class SimulatedPrinter {
        /**
         * A fixed identity, unlike a real printer, which reports its own; readIdentity turns it
         * into device type 2, major version 2 and build number 0x5C3A = 23610.
         */
        static final String IDENTITY = "FMP-350 2.01 15Mar23 1045,5C3A,00000000,DT500123,02500123";
        /**
         * Command 97 always answers these fixed rates, whereas a real printer answers the rates
         * programmed into it; sales here never apply them.
         */
        static final String[] TAX_RATES = {"16.00", "8.00", "0.00", "0.00"};
        static final String GROUPS = "ABCDE";

        final byte[] status = new byte[6];
        int allReceipts;
        int fiscalReceipts;
        int closures;
        int pendingUploads;
        boolean receiptOpen;
        boolean receiptPaid;
        int receiptItems;
        double[] receiptGroups = new double[5];
        double receiptAmount;
        double receiptTender;
        final double[] dayGroups = new double[5];
        final List<String> journal = new ArrayList<>();
        int journalCursor;

        String execute(int command, String data, boolean ecrMode) {
            for (int i = 0; i < status.length; i++) {
                status[i] = 0;
            }
            String answer;
            try {
                answer = answer(command, data, ecrMode);
            } catch (NumberFormatException | IndexOutOfBoundsException | ParseException e) {
                answer = syntaxError();
            }
            if (receiptOpen) {
                status[2] |= 1 << 3;
            }
            if (receiptPaid) {
                status[2] |= 1 << 5;
            }
            return answer;
        }

        private String answer(int command, String data, boolean ecrMode) throws ParseException {
            switch (command) {
                case 90: // diagnostic information
                    return IDENTITY;
                case 48: { // open fiscal receipt: operator,password,till
                    String[] fields = split(data, new String[]{","});
                    if (fields.length < 3) {
                        return syntaxError();
                    }
                    if (receiptOpen) {
                        return modeError();
                    }
                    receiptOpen = true;
                    receiptPaid = false;
                    receiptItems = 0;
                    receiptGroups = new double[5];
                    receiptAmount = 0;
                    receiptTender = 0;
                    allReceipts++;
                    fiscalReceipts++;
                    journal.add("FISCAL RECEIPT " + fiscalReceipts + " OPERATOR " + fields[0]);
                    return allReceipts + "," + fiscalReceipts;
                }
                case 49: { // sale: text<TAB><group><price>*<quantity>
                    if (!receiptOpen || receiptPaid) {
                        return modeError();
                    }
                    int tab = data.indexOf('\t');
                    int star = data.indexOf('*', tab);
                    int group = GROUPS.indexOf(data.charAt(tab + 1));
                    if (tab < 0 || star < 0 || group < 0) {
                        return syntaxError();
                    }
                    double price = toDouble(data.substring(tab + 2, star));
                    double quantity = toDouble(data.substring(star + 1));
                    double amount = Math.round(price * quantity * 100) / 100.0;
                    receiptGroups[group] += amount;
                    receiptAmount += amount;
                    dayGroups[group] += amount;
                    receiptItems++;
                    journal.add(data.substring(0, tab) + " " + format(quantity) + " x " + format(price) + " "
                            + format(amount) + " " + GROUPS.charAt(group));
                    return "";
                }
                case 54: // fiscal text line
                    if (!receiptOpen) {
                        return modeError();
                    }
                    journal.add(data);
                    return "";
                // The payment text, type and amount a real printer reads here are ignored: the
                // tender is always the exact total, so the answer is always D0.00.
                case 53: // total, paid in cash
                    if (!receiptOpen) {
                        return modeError();
                    }
                    receiptPaid = true;
                    receiptTender = receiptAmount;
                    journal.add("TOTAL " + format(receiptAmount) + " CASH " + format(receiptTender));
                    return "D" + format(receiptTender - receiptAmount);
                case 56: // close fiscal receipt
                    if (!receiptOpen || !receiptPaid) {
                        return modeError();
                    }
                    closeReceipt();
                    return allReceipts + "," + fiscalReceipts;
                case 39: // receipt counter; finishes a paid receipt still open
                    if (receiptOpen && receiptPaid) {
                        closeReceipt();
                    }
                    return String.valueOf(allReceipts);
                case 60: // cancel the open receipt
                    if (!receiptOpen || receiptPaid) {
                        return modeError();
                    }
                    for (int i = 0; i < dayGroups.length; i++) {
                        dayGroups[i] -= receiptGroups[i];
                    }
                    fiscalReceipts--;
                    receiptOpen = false;
                    journal.add("RECEIPT CANCELLED");
                    return "";
                case 76: // fiscal transaction status
                    return (receiptOpen ? 1 : 0) + "," + (receiptOpen ? receiptItems : 0) + ","
                            + format(receiptAmount) + "," + format(receiptTender);
                // Unlike a real printer, nothing is fed or printed; only the line count is checked
                // to lie between 1 and 99.
                case 44: { // paper feed
                    int lines = toInt(data);
                    return lines < 1 || lines > 99 ? syntaxError() : "";
                }
                // The date is only checked for its format; no clock is set and no later answer
                // uses it, unlike a real printer, which sets its clock.
                case 61: { // date and time: DD-MM-YY HH:MM:SS
                    SimpleDateFormat clock = new SimpleDateFormat("dd-MM-yy HH:mm:ss", Locale.US);
                    clock.setLenient(false);
                    clock.parse(data);
                    return "";
                }
                // Unlike a real printer, no report is printed; the answer is the report number,
                // the day total and the five group totals, and only a Z report resets them.
                case 69: { // daily report: 0 = Z (closes the day), 2 = X
                    if (!data.equals("0") && !data.equals("2")) {
                        return syntaxError();
                    }
                    if (receiptOpen) {
                        return modeError();
                    }
                    double total = 0;
                    StringBuilder groups = new StringBuilder();
                    for (double groupTotal : dayGroups) {
                        total += groupTotal;
                        groups.append(',').append(format(groupTotal));
                    }
                    int number = closures + 1;
                    if (data.equals("0")) {
                        closures = number;
                        pendingUploads++;
                        for (int i = 0; i < dayGroups.length; i++) {
                            dayGroups[i] = 0;
                        }
                    }
                    return number + "," + format(total) + groups;
                }
                case 97: // tax rates A..D
                    return String.join(",", TAX_RATES);
                case 109: // non-fiscal text
                    journal.add(data);
                    return "";
                case 120: // electronic journal and ECR commands
                    if (data.equals("F") || data.equals("N")) {
                        journalCursor = data.equals("F") ? 0 : journalCursor + 1;
                        return journalCursor < journal.size() ? "P," + journal.get(journalCursor) : "F";
                    }
                    if (data.startsWith("E,") && ecrMode) {
                        return "P";
                    }
                    return syntaxError();
                // No network is used here: the answer is the number of closed receipts and Z
                // reports since the last upload, and that count is reset to 0.
                case CMD_UPLOAD_DATA: {
                    String sent = String.valueOf(pendingUploads);
                    pendingUploads = 0;
                    return sent;
                }
                default:
                    status[0] |= (1 << 1) | (1 << 5);
                    return "";
            }
        }

        private void closeReceipt() {
            receiptOpen = false;
            receiptPaid = false;
            pendingUploads++;
            journal.add("END OF FISCAL RECEIPT");
        }

        private String syntaxError() {
            status[0] |= 1 | (1 << 5);
            return "";
        }

        private String modeError() {
            status[0] |= 1 << 5;
            status[1] |= 1 << 1;
            return "";
        }

        private static String format(double value) {
            return String.format(Locale.US, "%.2f", value);
        }
    }
}
