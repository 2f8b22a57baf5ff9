package com.autonavi.cvc.lib.tts;

import android.media.AudioTrack;

import java.util.HashSet;
import java.util.Set;

/** 语音合成引擎库 */
public class TTS {
	/** 初始资源版本 */
	public static final int CVC_VER_RES_110621 = 0;
	/** 支持小峰及小燕 */
	public static final int CVC_VER_RES_111102 = 1;
	/** 字符串支持四种及成语 */
	public static final int CVC_VER_RES_111103 = 2;
	
	// 参数属性
	/** 合成方式*/
	public static final int ivTTS_PARAM_ROLE = 1280;
	// 参数值
	/** 小燕语音 */
	public static final int ivTTS_ROLE_XIAOYAN = 3;
	/** 小燕语音 */
	public static final int ivTTS_ROLE_YANPING = 3;
	/** 小峰语音 */
	public static final int ivTTS_ROLE_XIAOFENG = 4;
	
	// JNI接口
	/**
	 * 初始化
	 * @param resPath 指定资源路径
	 * @param player 播放的AudioTrack
	 * @param demo 试用版
	 * @return 0成功，-1失败
	 */
	public native static int TTSInit(String resPath, Object player, boolean demo);

	/**
	 * 播放合成
	 * @param text 文本
	 * @param timeOut 合成请求的超时间，毫秒，近端库可返回超时错误
	 * @param flag 参见TTSPlayFlag.
	 * @return >=0有效id,-1错误
	 */
	public native static int TTSPlay(String text, int timeOut, int flag);
	
	/**
	 * 播放合成，序号0，默认超时5000ms
	 * @param text 文本
	 * @return >=0有效id,-1错误
	 */
	public static int TTSPlay(String text) {
		return TTSPlay(text, 5000, 0);
	}
	
	/**
	 * 播放合成，默认超时5000ms
	 * @param text 文本
	 * @param flag 参见TTSPlayFlag.
	 * @return >=0有效id,-1错误
	 */
	public static int TTSPlay(String text, int flag) {
		return TTSPlay(text, 5000, flag);
	}

	/**
	 * 注册TTS合成状态回调，<b>只允许设置一次</b>
	 * @param callback 回调事件的类，见: ITTSSynthCallback
	 * @return 0成功, -1失败 (重复设置也返回失败)
	 */
	public native static int TTSSetSynthCallback(ITTSSynthCallback callback);
	
	/**
	 * 取消合成. 如果有正在合成或播放，会收到OnSynthCancel，
	 * 如果是排队的合成，会收到OnSynthDiscard.
	 * @param wait true: 立即取消, false: 等当前播放完再取消
	 * @return 0: 正常，-1: 未初始化
	 */
	public native static int TTSCancel(boolean wait);
	
	/**
	 * 取消合成所有引擎的请求. 如果有正在合成或播放，会收到OnSynthCancel，
	 * 如果是排队的合成，会收到OnSynthDiscard.
	 * @param wait true: 当前播放完再取消, false: 立即取消
	 * @return 0: 正常，-1: 未初始化
	 */
	public native static int TTSCancelAll(boolean wait);
	
	/**
	 * 获取工作ID
	 * @return 合成引擎库当前的WorkID.
	 */
	public native static int TTSGetCurrentWorkId();
	
	/**
	 * 获取参数
	 * @param idParam TTSRegrParams
	 * @return 正整数，-1失败
	 */
	public native static int TTSGetParam(int idParam);
	
	/**
	 * 设置参数
	 * @param idParam TTSRegrParams
	 * @param value 值
	 * @return 0成功，-1失败
	 */
	public native static int TTSSetParam(int idParam, int value);
	
	/**
	 * 获取合成会的版本信息
	 * @return String[3]: 分别是1)核心库版本 2)资源版本 3)当前试用截止日
	 */
	public native static String[] TTSGetVersion();

	/**
	 * 设置TTS音频数据的输出模式
	 * @param callback 回调事件，RNCB_TTSOOMAudioData
	 * @return 0成功，-1失败
	 */
	public native static int TTSSetAudioCallback(Object callback);
	
	/**
	 * 增加合成状态事件的监听
	 * @param listener 监听器
	 */
	public static void addListener(ITTSSynthCallback listener) {
		sListeners.add(listener);
	}
	
	/**
	 * 删除合成状态事件监听
	 * @param listener 监听器
	 */
	public static void removeListener(ITTSSynthCallback listener) {
		sListeners.remove(listener);
	}
	
	// 内置对象
	static {
		System.loadLibrary("AsTTS");
		sListeners = new HashSet();
		TTSSetSynthCallback(proxyListener = new ITTSSynthCallback() {
			public int OnSynthTextStart(int idWork, String str) {
				for (ITTSSynthCallback listener : (Set<ITTSSynthCallback>)sListeners.clone()) {
					listener.OnSynthTextStart(idWork, str);
				}
				return 0;
			}
			public int OnSynthTextComplete(int idWork, int idSubWorkType) {
				for (ITTSSynthCallback listener : (Set<ITTSSynthCallback>)sListeners.clone()) {
					listener.OnSynthTextComplete(idWork, idSubWorkType);
				}
				return 0;
			}
			public int OnSynthCancel(int idWork) {
				for (ITTSSynthCallback listener : (Set<ITTSSynthCallback>)sListeners.clone()) {
					listener.OnSynthCancel(idWork);
				}
				return 0;
			}
			public int OnSynthEnd(int idWork) {
				for (ITTSSynthCallback listener : (Set<ITTSSynthCallback>)sListeners.clone()) {
					listener.OnSynthEnd(idWork);
				}
				return 0;
			}
			public int OnSynthDiscard(int idWork) {
				for (ITTSSynthCallback listener : (Set<ITTSSynthCallback>)sListeners.clone()) {
					listener.OnSynthDiscard(idWork);
				}
				return 0;
			}
		});
	}
	static ITTSSynthCallback proxyListener;
	static HashSet sListeners;
	private static android.media.AudioTrack m_ttsAudio = null;
	public static android.media.AudioTrack getTTSPlayer(){
		if(m_ttsAudio == null) {
			m_ttsAudio = new android.media.AudioTrack(
				android.media.AudioManager.STREAM_MUSIC,
				16000,
				android.media.AudioFormat.CHANNEL_CONFIGURATION_MONO,
				android.media.AudioFormat.ENCODING_PCM_16BIT,
				8000,
				android.media.AudioTrack.MODE_STREAM);
			m_ttsAudio.play();
		}
		return m_ttsAudio;
	}

	/** TTS合成事件的回调类 */
	public interface ITTSSynthCallback {
		/**
		 * 开始合成文本，表示真实的文本合成，用于跟踪完整的文本合成时常。可能没有
		 * @param idWork 工作ID. 服务器为-1.
		 * @param desc 描述，一般包含输入的文本
		 * @return 零标识处理成功
		 */
		public int OnSynthTextStart(int idWork, String desc);
		
		/** 所有的片段已合成完毕 （说明已经合成完，但是没有播放完) */
		public int OnSynthTextComplete(int idWork, int idPlayResult);
		
		/** 已取消并已完全停止 */
		public int OnSynthCancel(int idWork);
		
		/** 合成及播放都已结束 */
		public int OnSynthEnd(int idWork);
		
		/** 合成请求已被系统丢弃 */
		public int OnSynthDiscard(int idWork);
	}

	/** TTS音频数据的输出回调，见TTSSetAudioCallback */
	public interface ITTSDataCallback {
		/** 写入合成的音频数据，返回写入的字节数 */
		public int write(byte[] data, int offset, int len);
	}
}
