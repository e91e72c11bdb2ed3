/*
 * Stand-in for the ID-card OCR SDK's SFZDateInterface (com.example.util): the callback by which
 * AeyeOcrUtil tells its host that OCR authorisation has finished (0 = ready, else failed).
 */
package com.example.util;

public interface SFZDateInterface {
	void onInitFinish(int ret);
}
