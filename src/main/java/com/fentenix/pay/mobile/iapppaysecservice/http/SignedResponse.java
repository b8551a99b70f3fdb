/*
 * Holds a response body together with the signature from its Body-Sign header and checks one
 * against the other. The mode set by the requester picks the check. One mode accepts everything.
 * Two compare the body's MD5 with a DES-decrypted signature, using either the configured key and
 * IV or a key picked by the keyIndex parsed from the body. The default compares the MD5 of keys,
 * body and keys with the signature.
 */
package com.fentenix.pay.mobile.iapppaysecservice.http;

import android.net.ParseException;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.utils.CryptoConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.response.InitResponse;

import org.json.JSONException;

public final class SignedResponse {
    private String body;
    private String sign;
    private int mode = 0;

    public SignedResponse(String body) {
        this.body = body;
    }

    /**
     * A non-empty sign gets one trailing space if it lacks one. The default check in checkSign
     * trims it off again, while the decrypting branches receive it as stored.
     */
    public SignedResponse(String sign, String body) {
        if (!TextUtils.isEmpty(sign)) {
            if (!sign.endsWith(" ")) {
                sign = sign + " ";
            }

            this.sign = sign;
        }

        this.body = body;
    }

    public final String getBody() {
        return this.body;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * keys is only used by the final default branch.
     */
    public final boolean checkSign(String keys) {
        if (33041 == this.mode) {
            return true;
        } else if (32769 == this.mode) {
            return DesProxy.md5(this.body).equals(DesProxy.decrypt(this.sign, CryptoConfig.getInstance().getKey(), CryptoConfig.getInstance().getIv()));
        } else if (33537 == this.mode) {
            InitResponse response = new InitResponse();

            // The body is parsed to find which key index decrypts the signature. A body that fails
            // to parse is logged and rejected with false.
            try {
                response.parse(this.body);
                int keyIndex = response.keyIndex;
                String decryptedSign = DesProxy.decryptWithIndex(this.sign, keyIndex);
                String bodyMD5 = DesProxy.md5(this.body);
                if (!TextUtils.isEmpty(bodyMD5) && bodyMD5.equals(decryptedSign)) {
                    return true;
                }
            } catch (ParseException e) {
                Logger.log("HttpPkg", "checkBodySign() ParseException", e.toString());
            } catch (JSONException e) {
                Logger.log("HttpPkg", "checkBodySign() JSONException", e.toString());
            }

            return false;
        } else {
            // A response built with a null or empty sign leaves sign null and always fails here.
            // With keys "k" and body "{}", the sign must equal md5("k{}k").
            return this.sign != null && DesProxy.md5(keys + this.body + keys).equals(this.sign.trim());
        }
    }
}
