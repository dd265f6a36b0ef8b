package com.fenralia.callerlocationtracker;

/**
 * One row read by DatabaseHandler. For a number series _iconval is the index into the icon
 * arrays; for an STD or ISD row it holds the code, and the city or country is the state name.
 */
public class Contact {
    private String _operatorname, _statename, _lat, _lang;
    int _iconval;

    Contact(String operatorname, String statename, int iconval, String lat, String lang) {
        _operatorname = operatorname;
        _statename = statename;
        _iconval = iconval;
        _lat = lat;
        _lang = lang;
    }

    public String getOperatorname() {
        return _operatorname;
    }

    public String getStatename() {
        return _statename;
    }

    public int getIconVal() {
        return _iconval;
    }

    public String getLat() {
        return _lat;
    }

    public String getLang() {
        return _lang;
    }
}
