/* Stand-in for XPopup's PopupPosition, which no package registry serves. */
package com.lxj.xpopup.enums

enum class PopupPosition { Bottom }
