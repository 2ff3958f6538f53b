/*
 * Empty marker interface; implementing it requires no methods.
 */
package com.solledex.wallahamal.presentation.base.contracts;

public interface IBaseView {
}
