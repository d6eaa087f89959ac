/*
 * Holds one list item's text and a selected flag. The class also acts as a Comparator that puts
 * selected items ahead of unselected ones, then orders by text ignoring case.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.Comparator;

public class HolderAnswerSourceListItemsSimple implements Comparator<HolderAnswerSourceListItemsSimple> {

    String strItem;
    String strCombined;
    boolean isSelected;

    public String getStrItem() {
        return strItem;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStrItem(String strItem) {
        this.strItem = strItem;
    }

    /**
     * Builds the sort key by putting 0 before the text of a selected item and 1 before an
     * unselected one. For example, selected "beta" gives 0beta and unselected "Alpha" gives
     * 1Alpha, so beta sorts first despite its letter.
     */
    public String strCombined() {
        String strSelectedTrueFalse = "1" + getStrItem();
        if(isSelected()) {
            strSelectedTrueFalse = "0" + getStrItem();
        }
        return strSelectedTrueFalse;
    }

    /**
     * Uses only the two arguments and never this instance's fields, so any instance can serve as
     * the comparator.
     */
    @Override
    public int compare(HolderAnswerSourceListItemsSimple objItem1, HolderAnswerSourceListItemsSimple objItem2) {
        String strCombined1 = objItem1.strCombined();
        String strCombined2 = objItem2.strCombined();
        return strCombined1.compareToIgnoreCase(strCombined2);
    }

}
