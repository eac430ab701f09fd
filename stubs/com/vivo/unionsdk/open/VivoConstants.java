/* Stand-in for the vivo union SDK, which no registry serves. */
package com.vivo.unionsdk.open;

public class VivoConstants {

	public enum JumpType {
		FORUM
	}
}
