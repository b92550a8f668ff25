/*
 * Empty class: declares no fields or methods.
 */
package com.icbc.sd.labor.view;

class LoadingPlaceholder {

}
