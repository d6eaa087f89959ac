/*
 * Wraps a list of Answer_AdHoc_Container that stays null until setArrAnswerContainers stores one;
 * the same list object is stored and returned without copying.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.ArrayList;

public class Answer_AdHoc_ContainerArray {


    ArrayList<Answer_AdHoc_Container> arrAnswerContainers;

    public ArrayList<Answer_AdHoc_Container> getArrAnswerContainers() {
        return arrAnswerContainers;
    }

    public void setArrAnswerContainers(ArrayList<Answer_AdHoc_Container> arrAnswerContainers) {
        this.arrAnswerContainers = arrAnswerContainers;
    }
}
