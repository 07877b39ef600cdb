package com.sysato.kankan.view;

import javax.microedition.khronos.opengles.GL10;

public class TextureHandle {
	private GL10 gl;

	int[] textureIds;

	public TextureHandle(int[] ids, GL10 gl) {
		textureIds = ids;
		this.gl = gl;

	}

	/**
	 * Deletes every texture id, on the GL object saved at construction.
	 */
	protected void finalize() throws Throwable {
		if (textureIds != null)
			gl.glDeleteTextures(textureIds.length, textureIds, 0);
		super.finalize();
	}

}
