/*
 * Holds two lists about media codecs: one typed as strings, and one raw ArrayList with no declared
 * element type, so readers must cast each element.
 */
package com.cynevio.fieldmetrics.pojos;

import java.util.ArrayList;

public class CodecsList {

    ArrayList<String> arrMediaCodecInfo;
    ArrayList arrOfCodecs;

    public ArrayList<String> getArrMediaCodecInfo() {
        return arrMediaCodecInfo;
    }

    public ArrayList getArrOfCodecs() {
        return arrOfCodecs;
    }

    public void setArrMediaCodecInfo(ArrayList<String> arrMediaCodecInfo) {
        this.arrMediaCodecInfo = arrMediaCodecInfo;
    }

    public void setArrOfCodecs(ArrayList arrOfCodecs) {
        this.arrOfCodecs = arrOfCodecs;
    }
}
