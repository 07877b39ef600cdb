/*
 * A response model filled from JSON; show is false and adType is null when the answer leaves them
 * out.
 */
package com.bravovio.ad.modules;

import com.bravovio.web.annotation.ResponseModel;

/**
 * Whether a video ad plays before the video, and of which vendor.
 */
@ResponseModel
public class ApiCheckPreCinemaResult {
	public boolean show;
	public String adType;
}
