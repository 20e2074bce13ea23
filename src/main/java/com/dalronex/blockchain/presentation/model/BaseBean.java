/*
 * Marker interface that makes an implementing bean Serializable without adding any methods.
 */
package com.dalronex.blockchain.presentation.model;

import java.io.Serializable;

public interface BaseBean extends Serializable {
}
