/*
 * An empty interface: implementing it adds a type and no methods.
 */
package com.callelio.mall.base;

public interface BaseView {
}
