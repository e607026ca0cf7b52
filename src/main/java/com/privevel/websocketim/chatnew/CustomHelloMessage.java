/*
 * Carries a custom message with a preset business ID, empty text, a default link and version zero.
 */
package com.privevel.websocketim.chatnew;

public class CustomHelloMessage {
    String businessID = "text_link";
    String text = "";
    String link = "https://cloud.tencent.com/document/product/269/3794" ;
    int version = 0;
}
