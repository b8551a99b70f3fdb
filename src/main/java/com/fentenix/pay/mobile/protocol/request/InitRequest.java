/*
 * Builds the first request from device and version details plus a credential. Each instance draws
 * a fresh 24-character desKey when it is created. writeBody wraps that key with
 * DesProxy.encryptCredential, using the CryptoConfig public key and code, so the server receives
 * the key the field holds at serialize time.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.iapppaysecservice.utils.CryptoConfig;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.RandomUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Init (769): the device's first contact. It signs itself with a key of its own (desKey), which
 * travels wrapped like the session key.
 */
public class InitRequest extends BaseRequest {
	/**
	 * Public and not final, so a caller may replace it before serialize; the credential always
	 * wraps the current value.
	 */
	public String desKey = RandomUtils.generateKey();
	private final String deviceId, cryptor, pc, clientVersion;
	private final int versionCode, keySeqA, keySeqB;

	public InitRequest(String deviceId, int versionCode, int keySeqA, int keySeqB, String cryptor, String pc,
			String clientVersion) {
		super(769);
		this.deviceId = deviceId;
		this.versionCode = versionCode;
		this.keySeqA = keySeqA;
		this.keySeqB = keySeqB;
		this.cryptor = cryptor;
		this.pc = pc;
		this.clientVersion = clientVersion;
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		CryptoConfig config = CryptoConfig.getInstance();
		body.put("DeviceID", deviceId).put("VersionCode", versionCode).put("KeySeqA", keySeqA)
				.put("KeySeqB", keySeqB).put("Cryptor", cryptor).put("PC", pc).put("ClientVersion", clientVersion)
				.put("Credential", DesProxy.encryptCredential(desKey, config.getPublicKey(), config.getPublicCode()));
	}
}
