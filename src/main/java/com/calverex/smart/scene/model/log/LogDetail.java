package com.calverex.smart.scene.model.log;

import java.io.Serializable;

/**
 * One line of an execution log detail; the detail only lists them.
 */
public class LogDetail implements Serializable {
}
