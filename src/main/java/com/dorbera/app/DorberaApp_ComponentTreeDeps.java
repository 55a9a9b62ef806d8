/*
 * Declares a final class with no members, so it holds no state.
 */
package com.dorbera.app;

public final class DorberaApp_ComponentTreeDeps {

}
