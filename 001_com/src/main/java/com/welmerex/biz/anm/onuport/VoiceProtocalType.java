/*
 * Maps each voice protocol type to a command code: TYPE_AN5516 and TYPE_AN5116 give 232,
 * TYPE_AN5116_UnQinQ gives 16, and only null falls through to 0.
 */
package com.welmerex.biz.anm.onuport;

public enum VoiceProtocalType{
	TYPE_AN5516,
	TYPE_AN5116,
	TYPE_AN5116_UnQinQ;
	
	
	public static int getVoiceCmdCodeByType(VoiceProtocalType voiceProtocalType){
		if(voiceProtocalType == VoiceProtocalType.TYPE_AN5516){
			return 232;
		}
		if(voiceProtocalType == VoiceProtocalType.TYPE_AN5116){
			return 232;
		}
		
		if(voiceProtocalType == VoiceProtocalType.TYPE_AN5116_UnQinQ){
			return 16;
		}
		return 0;
	}
};
