/* Stand-in for the vivo union SDK, which no registry serves. */
package com.vivo.unionsdk.open;

public class VivoPayInfo {

	public final String productName, productDesc, price, signature, appId, transNo, uid;

	public VivoPayInfo(String productName, String productDesc, String price, String signature, String appId,
			String transNo, String uid) {
		this.productName = productName;
		this.productDesc = productDesc;
		this.price = price;
		this.signature = signature;
		this.appId = appId;
		this.transNo = transNo;
		this.uid = uid;
	}
}
