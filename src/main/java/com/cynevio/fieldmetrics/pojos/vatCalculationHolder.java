/*
 * Derives VAT figures for one SKU line from a pre-VAT unit price, a percentage VAT rate and a
 * quantity. Every getter recomputes from the current inputs and returns the result through
 * SupportRoutines.roundTo, storing its intermediate value in a field. As a result, setPrice
 * changes all later results without any explicit recalculation.
 */
package com.cynevio.fieldmetrics.pojos;

import com.cynevio.fieldmetrics.globalSupportRoutines.SupportRoutines;

/**
 * Class handles VAT calculation for an SKU using the following
 * fields: Price, VAT Rate & quantity
 */
public class vatCalculationHolder {
    double Price;
    double VatRate;
    double Qty;

    double PriceWithVAT;
    double Price_X_Qty_Including_VAT;
    double Price_X_Qty_WithoutVAT;
    double VAT_Amount;

    public vatCalculationHolder(double price, double vatRate, double qty) {
        this.Price = price;
        this.VatRate = vatRate;
        this.Qty = qty;
    }

    public double getPrice() {
        return Price;
    }

    public double getPriceWithVAT() {
        PriceWithVAT = SupportRoutines.roundTo(getPrice(), 2) * (100.0 + VatRate) / 100.0;
        return SupportRoutines.roundTo(PriceWithVAT, 2);
    }

    public void setPrice(double price) {
        Price = price;
    }

    public double getPrice_X_Qty_Including_VAT() {
        Price_X_Qty_Including_VAT = getPriceWithVAT() * Qty;
        return SupportRoutines.roundTo(Price_X_Qty_Including_VAT, 2);
    }

    public double getPrice_X_Qty_WithoutVAT() {
        // Example before rounding, with price 100, rate 16 and qty 2: the price with VAT is 116,
        // the line total is 232, the VAT is 32, and the total without VAT is 232 − 32 = 200.
        Price_X_Qty_WithoutVAT = getPrice_X_Qty_Including_VAT() - getVAT_Amount();
        return SupportRoutines.roundTo(Price_X_Qty_WithoutVAT, 2);
    }

    public double getVAT_Amount() {
        // VAT is taken back out of the rounded VAT-inclusive line total (total − total ×
        // 100/(100+rate)), not computed as price × qty × rate, so both this figure and the amount
        // without VAT depend on that rounded total.
        VAT_Amount = getPrice_X_Qty_Including_VAT() - (100.0 / (100.0 + (double) VatRate)) * (getPrice_X_Qty_Including_VAT());
        return SupportRoutines.roundTo(VAT_Amount, 2);
    }
}
