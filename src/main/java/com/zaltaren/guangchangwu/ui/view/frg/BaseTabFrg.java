/*
 * Adds no members to BaseSwipeTabFragment and has only the implicit no-argument constructor.
 */
package com.zaltaren.guangchangwu.ui.view.frg;

public class BaseTabFrg extends BaseSwipeTabFragment {
}
