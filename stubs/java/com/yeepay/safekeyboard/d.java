// Stand-in for the YeePay safe keyboard's callback (com.yeepay.safekeyboard.d): hears the typed text and its length.
package com.yeepay.safekeyboard;

public interface d {
    void a(String text, int len);
}
