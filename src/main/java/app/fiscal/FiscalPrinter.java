/*
 * Drives a fiscal printer through the inherited sendCommand: each method builds a text parameter,
 * sends it with a numeric command code, and splits the comma-separated reply into named
 * FiscalResponse entries. The constructor runs initialize, which sets modes and default operator
 * credentials and then calls readDeviceInfo to choose a model code. That model code later decides
 * how checkStatusBytes reads the status bytes and whether setFmpDefaults applies. Public methods
 * check their input only when validation is enabled and cut long fields only when truncation is
 * enabled. ensureReceiptClosed combines a status query with cutPaper, readPaidAmount,
 * getReceiptTotals and readAllReceipt to try to end an open receipt.
 */
package app.fiscal;

import com.datecs.fiscalprinter.FiscalPrinterException;

import device.FiscalDevice;
import device.FiscalResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Keeps the device identity and operator credentials from setup so later commands and status
 * checks can use them.
 */
public class FiscalPrinter extends FiscalDevice {
    private String deviceName;
    /**
     * Joined as operatorCode,operatorPassword,tillNumber by readRecordCounts, so with the defaults
     * the parameter is "1,0000,1".
     */
    private String operatorCode;
    private String operatorPassword;
    /**
     * readDeviceInfo sets printState, fiscalState, statusCode and errorState to -1, and nothing
     * else here assigns them.
     */
    private int printState;
    private int fiscalState;
    private String serialNumber;
    /**
     * Holds -1 when the device name matches neither test in readDeviceInfo, 200001 for a name
     * containing FMP and 100002 for one containing DP. It stays 0 until readDeviceInfo first runs.
     */
    private int deviceModel;
    private int deviceVersion;
    private int statusCode;
    private int errorState;
    private String tillNumber;
    /**
     * Set when command 90 failed with bit 2 or bit 1 of the first status byte, in which case every
     * device info field is an empty string.
     */
    private boolean deviceInfoRejected;

    /**
     * If initialize fails, close runs before the exception is rethrown, because the caller gets no
     * object through which it could close the device.
     */
    public FiscalPrinter(InputStream in, OutputStream out) throws IOException {
        super(in, out, 1252);
        try {
            initialize(false, true);
        } catch (IOException e) {
            close();
            throw e;
        }
    }

    /**
     * Sends command 90 with parameter "1" and stores eight reply fields under fixed keys, then
     * takes the device name and serial from them. Two error bits of the first byte of e.a() are
     * tolerated and any other printer error is rethrown. A plain IOException also closes the
     * device before it is rethrown.
     */
    private FiscalResponse readDeviceInfo() throws IOException {
        String response;
        this.deviceInfoRejected = false;
        FiscalResponse info = new FiscalResponse(8);
        try {
            response = sendCommand(90, "1");
        } catch (FiscalPrinterException e) {
            // invalid command or syntax error: go on with an empty response
            byte first = e.a()[0];
            if ((first & 2) > 0) {
                this.deviceInfoRejected = true;
            } else if ((first & 1) > 0) {
                this.deviceInfoRejected = true;
            } else {
                throw e;
            }
            response = "";
        } catch (IOException e2) {
            close();
            throw e2;
        }
        // Eight empty strings keep indices 0 to 7 valid on a rejected command. The device name is
        // then "", so neither model test below matches and deviceModel stays -1.
        String[] parts = this.deviceInfoRejected ? new String[]{"", "", "", "", "", "", "", ""} : split(response, new String[]{",", " "});
        info.put("DeviceName", parts[0]);
        info.put("FwRev", parts[1]);
        info.put("FwDate", parts[2]);
        info.put("FwTime", parts[3]);
        info.put("Chk", parts[4]);
        info.put("Sw", parts[5]);
        info.put("Serial", parts[6]);
        info.put("FM", parts[7]);


        // Every cached status field is reset before the name tests, so a repeated call never keeps
        // values from an earlier device.
        deviceModel = -1;
        deviceVersion = -1;
        statusCode = -1;
        deviceName = info.get("DeviceName");
        fiscalState = -1;
        printState = -1;
        errorState = -1;
        serialNumber = info.get("Serial");
        if (deviceName.contains("FMP")) {
            deviceModel = 200001;
            deviceVersion = 2;
        }
        // This test runs after the FMP test, so a name containing both FMP and DP ends with model
        // 100002.
        if (deviceName.contains("DP")) {
            deviceModel = 100002;
            deviceVersion = 2;
        }

        return info;
    }

    /**
     * Acts only for model 200001 and writes the same credentials that initialize has already set,
     * so the result is unchanged for that model.
     */
    private void setFmpDefaults() {
        if (this.deviceModel == 200001) {
            this.operatorCode = "1";
            this.operatorPassword = "0000";
            this.tillNumber = "1";
        }
    }

    /**
     * Sends command 56 with no parameter and keeps the first two comma-separated fields of the
     * reply.
     */
    public FiscalResponse getReceiptTotals() throws IOException {
        String[] result = split(sendCommand(56, ""), new String[]{","});
        FiscalResponse totals = new FiscalResponse(2);
        totals.put("allReceipt", result[0]);
        totals.put("fiscalReceipt", result[1]);

        return totals;
    }

    /**
     * When validation is off, "" + text sends a null text as the four characters "null". The reply
     * is discarded and an empty response is returned.
     */
    public FiscalResponse printText(String text) throws IOException {
        if (isValidationEnabled()) {
            if (text == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (text.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (hasInvalidChars(text)) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
            }
        }

        sendCommand(109, "" + text);

        FiscalResponse result = new FiscalResponse(0);
        return result;
    }

    /**
     * Sends command 120 with "F". The first reply character becomes errorCode and the text starts
     * at index 2, which skips the character between them. The reply must have at least one
     * character for substring(0, 1).
     */
    public FiscalResponse readJournalLineF() throws IOException {
        String buffer = "";
        String buffer2 = buffer + "F";
        String response = sendCommand(120, buffer2);

        FiscalResponse journalLine = new FiscalResponse(2);
        journalLine.put("errorCode", response.substring(0, 1));
        if (response.length() > 1) {
            journalLine.put("journalLineText", response.substring(2));
        } else {
            journalLine.put("journalLineText", "");
        }

        return journalLine;
    }

    /**
     * Same exchange as readJournalLineF with "N", but the text is read only when the reply has
     * more than two characters.
     */
    public FiscalResponse readJournalLineN() throws IOException {
        String buffer = "";
        String buffer2 = buffer + "N";
        String response = sendCommand(120, buffer2);


        FiscalResponse result = new FiscalResponse(2);
        result.put("errorCode", response.substring(0, 1));
        if (response.length() > 2) {
            result.put("journalLineText", response.substring(2));
        } else {
            result.put("journalLineText", "");
        }
        return result;
    }

    /**
     * Prefixes the parameters with "E,", so "abc" becomes "E,abc" sent as command 120. The reply
     * is not used.
     */
    public FiscalResponse sendEcrCommand(String cmd_params) throws IOException {
        if (isValidationEnabled()) {
            if (cmd_params == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (cmd_params.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
        }

        String buffer = "";
        String buffer2 = buffer + "E";
        buffer2 = buffer2 + ",";
        buffer2 = buffer2 + cmd_params;
        sendCommand(120, buffer2);


        FiscalResponse result = new FiscalResponse(0);
        return result;
    }

    /**
     * Sends command 39 and stores the whole reply, unsplit, under a single key.
     */
    public FiscalResponse readAllReceipt() throws IOException {
        String response = sendCommand(39, "");

        FiscalResponse receipts = new FiscalResponse(1);
        receipts.put("AllReceipt\t", response);

        return receipts;
    }

    /**
     * With validation on, the count must parse to 1 through 99: "0" fails with -10512 and "100"
     * with -10511. The string is then sent unchanged as command 44.
     */
    public FiscalResponse setLineCount(String linescnt) throws IOException {
        if (isValidationEnabled()) {
            if (linescnt == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (linescnt.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (toInt(linescnt) > 99) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            } else if (toInt(linescnt) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
        }

        sendCommand(44, "" + linescnt);

        FiscalResponse result = new FiscalResponse(0);
        return result;
    }

    /**
     * With validation on, text over 30 characters is rejected before the truncation step runs, so
     * truncation only matters when validation is off. In that case a 35-character text goes out as
     * its first 30 characters in command 54.
     */
    public FiscalResponse printLine(String text) throws IOException {
        if (isValidationEnabled()) {
            if (text == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (text.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (text.length() > 30) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
        }

        String buffer = "";
        String buffer2 = buffer + text;
        if (isTruncationEnabled()) {
            String buffer3 = "";
            if (text.length() > 30) {
                buffer2 = buffer3 + text.substring(0, 30);
            } else {
                buffer2 = buffer3 + text;
            }
        }
        sendCommand(54, buffer2);


        FiscalResponse result = new FiscalResponse(0);
        return result;
    }

    /**
     * Sends command 60 with no parameter. ensureReceiptClosed also uses it as its first step to
     * close a receipt.
     */
    public FiscalResponse cutPaper() throws IOException {
        sendCommand(60, "");


        FiscalResponse result = new FiscalResponse(0);
        return result;
    }

    /**
     * Each column must be 1 to 8 characters when validation is on. The columns are joined by one
     * space, so "Total" and "12.50" go out as "Total 12.50" in command 61. With truncation on and
     * validation off, a 10-character column is cut to its first 8.
     */
    public FiscalResponse printTwoColumnLine(String col1, String col2) throws IOException {
        if (isValidationEnabled()) {
            if (col1 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (col1.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (col1.length() > 8) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            } else if (col2 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (col2.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (col2.length() > 8) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
        }

        String buffer = "";
        String buffer2 = buffer + col1;
        if (isTruncationEnabled()) {
            String buffer3 = "";
            if (col1.length() > 8) {
                buffer2 = buffer3 + col1.substring(0, 8);
            } else {
                buffer2 = buffer3 + col1;
            }
        }
        buffer2 = buffer2 + " ";
        if (isTruncationEnabled()) {
            if (col2.length() > 8) {
                buffer2 = buffer2 + col2.substring(0, 8);
            } else {
                buffer2 = buffer2 + col2;
            }
        } else {
            buffer2 = buffer2 + col2;
        }
        sendCommand(61, buffer2);


        FiscalResponse result = new FiscalResponse(0);
        return result;
    }

    /**
     * Sends the type unchanged as command 69 and maps the first seven comma-separated fields to
     * the record number, the day total and five tax group totals.
     */
    public FiscalResponse readDailyReport(String type) throws IOException {
        if (isValidationEnabled()) {
            if (type == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (type.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
        }

        String buffer = "";
        String buffer2 = buffer + type;
        String response = sendCommand(69, buffer2);

        String[] result = split(response, new String[]{","});
        FiscalResponse data = new FiscalResponse(7);
        data.put("fiscalRecordNumber", result[0]);
        data.put("totalSumForTheDay", result[1]);
        data.put("totalSumInTaxGroupA", result[2]);
        data.put("totalSumInTaxGroupB", result[3]);
        data.put("totalSumInTaxGroupC", result[4]);
        data.put("totalSumInTaxGroupD", result[5]);
        data.put("totalSumInTaxGroupE", result[6]);


        return data;
    }

    /**
     * Sends command 97 and keeps the first four comma-separated reply fields as tax groups A to D.
     */
    public FiscalResponse readTaxGroups() throws IOException {
        String response = sendCommand(97, "");

        String[] result = split(response, new String[]{","});
        FiscalResponse taxgroups = new FiscalResponse(4);
        taxgroups.put("taxGroupA", result[0]);
        taxgroups.put("taxGroupB", result[1]);
        taxgroups.put("taxGroupC", result[2]);
        taxgroups.put("taxGroupD", result[3]);
        return taxgroups;
    }

    /**
     * The getters return values cached by readDeviceInfo; they send no command.
     */
    public int getErrorState() {
        return this.errorState;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public int getFiscalState() {
        return this.fiscalState;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public int getDeviceVersion() {
        return this.deviceVersion;
    }

    public int getPrintState() {
        return this.printState;
    }

    public int getDeviceModel() {
        return this.deviceModel;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    /**
     * Sends the stored credentials as command 48 and keeps the first two comma-separated fields as
     * the record counts.
     */
    public FiscalResponse readRecordCounts() throws IOException {
        String buffer = "";
        String buffer2 = buffer + this.operatorCode;
        buffer2 = buffer2 + ",";
        buffer2 = buffer2 + this.operatorPassword;
        buffer2 = buffer2 + ",";
        buffer2 = buffer2 + this.tillNumber;
        String response = sendCommand(48, buffer2);

        String[] record = split(response, new String[]{","});
        FiscalResponse records = new FiscalResponse(2);
        records.put("RecCnt", record[0]);
        records.put("GlobRecCnt", record[1]);


        return records;
    }

    /**
     * With validation on, gr must be exactly one character and price and quantity must each parse
     * to at most 9.9999999E7. text itself is not checked. Example: "Bread", "A", "1.5", "2" go out
     * as "Bread\tA1.50*2.000" in command 49.
     */
    public FiscalResponse printItem(String text, String gr, String price, String quantity) throws IOException {
        if (isValidationEnabled()) {
            if (gr == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (gr.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (gr.length() > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            } else if (price == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (price.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (toDouble(price) > 9.9999999E7d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            } else if (quantity == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (quantity.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (toDouble(quantity) > 9.9999999E7d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            }
        }

        String buffer = "";
        String buffer2 = buffer + text;
        buffer2 = buffer2 + "\t";
        if (isTruncationEnabled()) {
            if (gr.length() > 1) {
                buffer2 = buffer2 + gr.substring(0, 1);
            } else {
                buffer2 = buffer2 + gr;
            }
        } else {
            buffer2 = buffer2 + gr;
        }
        // Locale.ROOT keeps the decimal separator a dot whatever the default locale is, and %.2f
        // rounds the price to two places.
        buffer2 = buffer2 + String.format(Locale.ROOT, "%.2f", new Object[]{Double.valueOf(toDouble(price))});
        buffer2 = buffer2 + "*";
        // Quantity is formatted to three decimal places, so "2" becomes "2.000".
        String quan = String.format(Locale.ROOT, "%.3f", new Object[]{Double.valueOf(toDouble(quantity))});
        buffer2 = buffer2 + quan;
        sendCommand(49, buffer2);

        FiscalResponse result = new FiscalResponse(0);
        return result;
    }

    /**
     * Sends command 53 with an empty parameter. The first comma-separated field is split after its
     * first character, so "P12.00" yields paidCode "P" and amountOut "12.00".
     */
    public FiscalResponse readPaidAmount() throws IOException {
        String buffer = "";
        String buffer2 = buffer + "";
        String response = sendCommand(53, buffer2);

        String[] amount = split(response, new String[]{","});
        FiscalResponse result = new FiscalResponse(2);
        result.put("paidCode", amount[0].substring(0, 1));
        result.put("amountOut", amount[0].substring(1));
        return result;
    }


    /**
     * Turns set bits in the inherited statusBytes into exceptions. The first matching test in the
     * fixed order wins, so for model 200001 a byte 0 with both 32 and 2 set reports the general
     * error, not the invalid command.
     */
    @Override
    protected void checkStatusBytes() throws FiscalPrinterException {
        // deviceModel is 0 until readDeviceInfo assigns it, so any check before then takes this
        // branch. This branch raises only the two byte 0 conditions that readDeviceInfo tolerates.
        if (this.deviceModel != 200001) {
            if ((this.statusBytes[0] & 2) > 0) {
                throw new FiscalPrinterException("Code of incoming command is invalid", this.statusBytes);
            } else if ((this.statusBytes[0] & 1) > 0) {
                throw new FiscalPrinterException("Incoming data has syntax error.", this.statusBytes);
            }
        } else {
            // Model 200001 also checks bytes 1, 2, 4 and 5, so statusBytes must have at least six
            // entries for this branch.
            if ((this.statusBytes[0] & 32) > 0) {
                throw new FiscalPrinterException("General error OR of all errors marked with \u2018#\u2019", this.statusBytes);
            } else if ((this.statusBytes[0] & 4) > 0) {
                throw new FiscalPrinterException("The clock needs setting", this.statusBytes);
            } else if ((this.statusBytes[0] & 2) > 0) {
                throw new FiscalPrinterException("# Code of incoming command is invalid", this.statusBytes);
            } else if ((this.statusBytes[0] & 1) > 0) {
                throw new FiscalPrinterException("# Incoming data has syntax error.", this.statusBytes);
            } else if ((this.statusBytes[1] & 4) > 0) {
                throw new FiscalPrinterException("# Operational memory was cleared", this.statusBytes);
            } else if ((this.statusBytes[1] & 2) > 0) {
                throw new FiscalPrinterException("# If command cannot be performed in the current fiscal mode", this.statusBytes);
            } else if ((this.statusBytes[1] & 1) > 0) {
                throw new FiscalPrinterException("# If during command some of the fields for the sums overflow", this.statusBytes);
            } else if ((this.statusBytes[2] & 1) > 0) {
                throw new FiscalPrinterException("# No paper", this.statusBytes);
            } else if ((this.statusBytes[4] & 32) > 0) {
                throw new FiscalPrinterException("OR of all mistakes marked by \u2018*\u2019 from bytes 4 and 5", this.statusBytes);
            } else if ((this.statusBytes[4] & 16) > 0) {
                throw new FiscalPrinterException("* Fiscal memory is fully engaged", this.statusBytes);
            } else if ((this.statusBytes[4] & 1) > 0) {
                throw new FiscalPrinterException("* There is an error during entry in the fiscal memory", this.statusBytes);
            } else if ((this.statusBytes[5] & 4) > 0) {
                throw new FiscalPrinterException("The last record in the fiscal memory is not successful", this.statusBytes);
            } else if ((this.statusBytes[5] & 1) > 0) {
                throw new FiscalPrinterException("* The fiscal memory is in the \u201creadonly\u201d mode", this.statusBytes);
            }
        }
    }


    /**
     * Order matters here. Modes and options are set before the first command, and the credential
     * defaults are in place before readDeviceInfo. setFmpDefaults runs only after the model is
     * known and only when the model code is positive.
     */
    protected void initialize(boolean isEfts, boolean isEcrmode) throws IOException {
        setEcrMode(isEcrmode);
        setEfts(isEfts);
        setOptions(0);
        this.operatorCode = "1";
        this.operatorPassword = "0000";
        this.tillNumber = "1";
        readDeviceInfo();
        if (this.deviceModel > 0) {
            setFmpDefaults();
        }
    }

    /**
     * Queries receipt state with command 76 and parameter "T". Returns true at once when no
     * receipt is open. For an open receipt it acts on two inherited status bits, and any other
     * value of the first field returns false. Only FiscalPrinterException is caught; other
     * IOExceptions propagate.
     */
    public boolean ensureReceiptClosed() throws IOException {
        String buffer = "";
        String buffer2 = buffer + "T";
        String response = sendCommand(76, buffer2);

        String[] tmp = split(response, new String[]{","});
        FiscalResponse data = new FiscalResponse(4);
        data.put("receiptIsOpened", tmp[0]);
        data.put("countOfRegisteredSales", tmp[1]);
        data.put("lastFiscalReceiptAmount", tmp[2]);
        data.put("lastFiscalReceiptTender", tmp[3]);
        // toInt of the first field decides the case. Only 0 and 1 are handled, and other values
        // reach the final return false.
        switch (toInt(data.get("receiptIsOpened"))) {
            case 0:
                return true;
            case 1:
                boolean hasPaid = false;
                boolean hasTransaction = false;
                if (this.deviceModel != 200001) {
                    hasTransaction = isStatusBitSet(2, 3);
                    hasPaid = isStatusBitSet(2, 5);
                } else {
                    hasTransaction = isStatusBitSet(2, 3);
                    hasPaid = isStatusBitSet(2, 5);
                }
                boolean closed = false;
                // If cutPaper raises a printer error, readPaidAmount is tried with its own error
                // ignored, then getReceiptTotals, whose error does propagate. closed becomes true
                // either way.
                if (hasTransaction) {
                    try {
                        cutPaper();
                    } catch (FiscalPrinterException e) {
                        // fall back to reading the paid amount and the totals
                        try {
                            readPaidAmount();
                        } catch (FiscalPrinterException e1) {
                        }
                        getReceiptTotals();
                    }
                    closed = true;
                }
                // A successful readAllReceipt returns true. If it fails, the method returns
                // closed, so the outcome still reflects the transaction branch.
                if (hasPaid) {
                    try {
                        readAllReceipt();
                        return true;
                    } catch (FiscalPrinterException e2) {
                    }
                }
                return closed;
        }
        return false;
    }
}
