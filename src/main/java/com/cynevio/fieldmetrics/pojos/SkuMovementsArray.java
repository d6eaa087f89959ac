/*
 * Wraps a list of Movements records. The list is null until setArrMovements runs, and the getter
 * returns that same list object.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.ArrayList;

public class SkuMovementsArray {
    ArrayList<Movements> arrMovements;

    public ArrayList<Movements> getArrMovements() {
        return arrMovements;
    }

    public void setArrMovements(ArrayList<Movements> arrMovements) {
        this.arrMovements = arrMovements;
    }
}
