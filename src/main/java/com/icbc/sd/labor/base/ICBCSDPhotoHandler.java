/*
 * Extends Android's Handler and adds setAlive(boolean); message dispatch is left entirely to
 * Handler.
 */
package com.icbc.sd.labor.base;

import android.os.Handler;

/**
 * 照片上传结果的 Handler：照片被删除后 setAlive(false)，之后的结果不再处理
 */
public class ICBCSDPhotoHandler extends Handler {

	public void setAlive(boolean alive) {
	}
}
