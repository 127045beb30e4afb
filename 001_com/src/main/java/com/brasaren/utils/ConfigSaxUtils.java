/*
 * SAX handler that copies config values into a ConfigBean. startElement opens capture for each
 * string element and records its name attribute. characters appends text, which the parser may
 * deliver in several chunks. endElement trims the text and passes it to the setter whose constant
 * matches the name. Unknown names are dropped, and a repeated name overwrites the earlier value.
 */
package com.brasaren.utils;

import com.brasaren.constant.Constants;
import com.brasaren.entity.ConfigBean;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/** 解析 assets/cp_key_string.xml: &lt;string name="PAPA_GAME_ID"&gt;值&lt;/string&gt; */
class ConfigSaxUtils extends DefaultHandler {
    private final ConfigBean bean;
    private String name;
    private StringBuilder text;

    ConfigSaxUtils(ConfigBean bean) {
        this.bean = bean;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("string".equals(qName)) {
            name = attributes.getValue("name");
            text = new StringBuilder();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text is null outside a string element, so whitespace between elements is not collected.
        if (text != null) {
            text.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (!"string".equals(qName) || name == null) {
            return;
        }
        String value = text.toString().trim();
        if (Constants.AndroidManifestConstants.PAPA_GAME_ID.equals(name)) {
            bean.setPAPA_GAME_ID(value);
        } else if (Constants.AndroidManifestConstants.PAPA_ACCOUN_TNUMBER.equals(name)) {
            bean.setPAPA_ACCOUN_TNUMBER(value);
        } else if (Constants.AndroidManifestConstants.PAPA_API_KEY.equals(name)) {
            bean.setPAPA_API_KEY(value);
        } else if (Constants.AndroidManifestConstants.PAPA_DEACON_ID.equals(name)) {
            bean.setPAPA_DEACON_ID(value);
        } else if (Constants.AndroidManifestConstants.PAPA_VERSION_ID.equals(name)) {
            bean.setPAPA_VERSION_ID(value);
        }
        // Cleared so that text after this element is ignored until the next string element starts.
        name = null;
        text = null;
    }
}
