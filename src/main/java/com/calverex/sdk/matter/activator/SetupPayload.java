package com.calverex.sdk.matter.activator;

import java.io.Serializable;

/**
 * A Matter setup payload (from the QR or manual code); the pairing parameters only hold it.
 */
public class SetupPayload implements Serializable {
}
