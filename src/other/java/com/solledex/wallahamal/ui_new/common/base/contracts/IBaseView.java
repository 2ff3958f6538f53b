/*
 * Declares no methods and serves only as a common view type.
 */
package com.solledex.wallahamal.ui_new.common.base.contracts;

public interface IBaseView {
}
