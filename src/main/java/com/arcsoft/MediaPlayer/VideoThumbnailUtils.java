package com.arcsoft.MediaPlayer;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileDescriptor;
import java.nio.ByteBuffer;

public class VideoThumbnailUtils 
{
	private native void _prepare();
	private native void _setConfigFile(java.lang.String file);

	private native void _setTargetSize(int width,int height);
	private native void _setFillStyle(int style);
	private native void _setAllowBlankOutput(boolean allow);
	private native void _setRotation(int rotate);
	private native void _setOutputFormat(int format);
	private native void _setSeekMode(int mode);

	private native int _getClipInfo(Object clipinfo);
	private native int _getVideoInfo(Object videoinfo);
	private native int _getAudioInfo(Object audioinfo);
	
	private native boolean _isSeekable();
	private native int _getCaptureFrameTime();
	private native void _captureFrame(int time,byte[] frame);

	private native String _extractMetadata(int key);
    
	private native void _release();
	/**
	 * Set video data source (player object to share resource).
	 *
	 * @param mp the player object that can be used as video data source.
	 */
	private native void _setDataSource(Object mp);
	/**
	 * Set video data source as a path.
	 *
	 * @param path the path of data source
	 * @param flags demuxer flags
	 */
	private native void _setDataSource(String path, int flags);
	/**
	 * Set video data source as a FileDescriptor.
	 *
	 * @param fd the FileDescriptor for the file you want to play
	 * @param offset the offset into the file where the data to be played starts, in bytes
	 * @param length the length in bytes of the data to be played
	 * @param flags demuxer flags
	 */
	private native void _setDataSource(FileDescriptor fd, long offset, long length, int flags);

	public static final int ROTATE_0 = 0;
	public static final int ROTATE_90 = 90;
	public static final int ROTATE_180 = 180;
	public static final int ROTATE_270 = 270;

	public static final int FILL = 0;
	public static final int FIT_IN = 1;
	public static final int FIT_OUT = 2;

	public static final int CAPTURE_NEXT_FRAME = -1;

	public static final int SEEKMODE_KEYFRAME_ONLY = 0;
	public static final int SEEKMODE_CONTINUOUS = 1;
	public static final int SEEKMODE_CYCLEPLAY = 2;
	
	public static final int DECODE_MODE_DEFAULT = 0;
	public static final int DECODE_MODE_PREFER_HW = 1;
	
	public static final int METADATA_KEY_FILE_TYPE = 1000;
	public static final int METADATA_KEY_FILE_BITRATE  = 1001;
	public static final int METADATA_KEY_FILE_SIZE = 1002;

	public static final int METADATA_KEY_AUDIO_TYPE  = 2000;
	public static final int METADATA_KEY_AUDIO_BITRATE  = 2001;
	public static final int METADATA_KEY_AUDIO_SAMPLERATE  = 2002;
	public static final int METADATA_KEY_AUDIO_BITSPERSAMPLE  = 2003;
	public static final int METADATA_KEY_AUDIO_CHANNEL  = 2004;

	public static final int METADATA_KEY_VIDEO_TYPE  = 3000;
	public static final int METADATA_KEY_VIDEO_BITRATE  = 3001;
	public static final int METADATA_KEY_VIDEO_WIDTH  = 3002;
	public static final int METADATA_KEY_VIDEO_HEIGHT  = 3003;

	public static final int  METADATA_KEY_DURATION = 9;
	public static final int  METADATA_KEY_FRAME_RATE = 17;
	
	private static final String TAG = "VideoThumbnailUtils";
	private static final int mNativeMethodCount = 19;

	private int mNativeContext = 0;			// accessed by native code
	private boolean prepared = false;
	
	
	private VideoInfo videoInfo = new VideoInfo();
	private AudioInfo audioInfo = new AudioInfo();
	private ClipInfo clipInfo = new ClipInfo();

	Bitmap.Config outputConfig = Bitmap.Config.RGB_565;
	int targetWidth = 0;
	int targetHeight = 0;
	
	private class VideoInfo
	{
		public int type = 0;
		public int bitRate = 0;
		public float frameRate = 0.0f;
		public int width = 0;
		public int height = 0;
		public int duration = 0;
	}
	
	private class AudioInfo
	{
		public int type = 0;
		public int bitRate = 0;
		public int sampleRate = 0;
		public int bitsPerSample = 0;
		public int channel = 0;
		public int duration = 0;
	}
	
	private class ClipInfo
	{
		public int type = 0;
		public int duration = 0;
		public int bitRate = 0;
		public long fileSize = 0;
	}

	
	public VideoThumbnailUtils() {
		Log.v(TAG, "VideoThumbnailUtils");
	}

	public static Bitmap createVideoThumbnail(String url, int width, int height) {
		Bitmap snapshot = null;
		VideoThumbnailUtils captureFrame = null;
		
		try {
			captureFrame = new VideoThumbnailUtils();
			captureFrame.setDataSource(url);

			captureFrame.setAllowBlankOutput(true);
			captureFrame.setTargetSize(width, height);
			captureFrame.prepare();
			
			snapshot = captureFrame.captureFrame(0);
			
		} catch (IllegalArgumentException ex) {
			// failure leaves snapshot null
		} catch (RuntimeException ex) {
			// failure leaves snapshot null
		} finally {
			if (captureFrame != null) {
				
				try 
				{
					captureFrame.release();
				} catch (RuntimeException ex) {
				}
			}
		}
		return snapshot;
	}
	
	public static Bitmap captureVideoFrame(String url, int frametime) 
	{
		Bitmap snapshot = null;
		VideoThumbnailUtils captureFrame= null;
		
		try {
			captureFrame = new VideoThumbnailUtils();
			captureFrame.setDataSource(url);
			captureFrame.setTargetSize(captureFrame.getVideoWidth(), captureFrame.getVideoHeight());
			captureFrame.prepare();

			snapshot = captureFrame.captureFrame(frametime);

		} catch (IllegalArgumentException ex) {
			// failure leaves snapshot null
		} catch (RuntimeException ex) {
			// failure leaves snapshot null
		} finally {
			if (captureFrame != null) {
				
				try 
				{
					captureFrame.release();
				} catch (RuntimeException ex) {
				}
			}
		}
		return snapshot;
	}
	
	public Bitmap captureFrame(int frametime) {
		
		Bitmap snapshot = Bitmap.createBitmap(targetWidth,targetHeight,outputConfig);
	
		byte[] capturedFrame = new byte[(targetWidth + 3)/4 * 4 * targetHeight];
		
		if(outputConfig == Bitmap.Config.RGB_565)
		    capturedFrame = new byte[(targetWidth + 3)/4 * 4 * targetHeight * 2];
		else if(outputConfig == Bitmap.Config.ARGB_8888)
		     capturedFrame = new byte[(targetWidth + 3)/4 * 4 * targetHeight * 4];
		
		_captureFrame(frametime,capturedFrame);

		snapshot.copyPixelsFromBuffer(ByteBuffer.wrap(capturedFrame));
						
		return snapshot;
	}

	public String extractMetadata(int key) 
	{
		switch(key)
		{
		case METADATA_KEY_FILE_TYPE: 
			return fourCcToString(clipInfo.type);
		case METADATA_KEY_FILE_BITRATE:
			return String.format("%d", clipInfo.bitRate);

		case METADATA_KEY_AUDIO_TYPE:
			return fourCcToString(audioInfo.type);
		
		case METADATA_KEY_AUDIO_BITRATE:
			return String.format("%d", audioInfo.bitRate);
		case METADATA_KEY_AUDIO_SAMPLERATE:
			return String.format("%d", audioInfo.sampleRate);
		case METADATA_KEY_AUDIO_BITSPERSAMPLE:
			return String.format("%d", audioInfo.bitsPerSample);
		case METADATA_KEY_AUDIO_CHANNEL:
			return String.format("%d", audioInfo.channel);
			
		case METADATA_KEY_VIDEO_TYPE:
			return fourCcToString(videoInfo.type);
		case METADATA_KEY_VIDEO_BITRATE:
			return String.format("%d", videoInfo.bitRate);
		case METADATA_KEY_VIDEO_WIDTH:
			return String.format("%d", videoInfo.width);

		case METADATA_KEY_VIDEO_HEIGHT:
			return String.format("%d", videoInfo.height);
			
		case METADATA_KEY_DURATION:
			return String.format("%d", clipInfo.duration);
			
		case METADATA_KEY_FRAME_RATE:
			return String.format("%.2f", videoInfo.frameRate);

		default:
			return _extractMetadata(key);
		}
	}

	public int getCaptureFrameTime() {
		return _getCaptureFrameTime();
	}
	
	public int getDuration() {
		return clipInfo.duration;
	}

	public int getVideoHeight() {
		return videoInfo.height;
	}

	public int getVideoWidth() {
		return videoInfo.width;
	}

	public boolean isSeekable() {
		return _isSeekable(); 
	}
	
	public void prepare() 
	{
		prepared = true;
		_prepare();
	}

	public void release() 
	{
		targetWidth = 0;
		targetHeight = 0;
		outputConfig = Bitmap.Config.RGB_565;

		_release();
		prepared = false;
	}

	public void setAllowBlankOutput(boolean allow)
	{
		_setAllowBlankOutput(allow);
	}
	public void setConfigFile(String file) {
		_setConfigFile(file);
	}
    /**
     * Sets a player as the data source and reads its clip, video and audio info.
     *
     * @param mp the player to share resources with
     */
	public void setDataSource(ArcMediaPlayer mp) {

		_setDataSource(mp);
		_getClipInfo(clipInfo);
		_getVideoInfo(videoInfo);
		_getAudioInfo(audioInfo);

	}
    /**
     * Sets the data source (FileDescriptor) to use. It is the caller's responsibility
     * to close the file descriptor.
     *
     * @param fd the FileDescriptor for the file you want to play
     */
    public void setDataSource(FileDescriptor fd) {
        setDataSource(fd, 0, 576460752303423487L, 0);
    }
	public void setDataSource(FileDescriptor fd, long offset, long length, int dumuxer)
	{
		_setDataSource(fd, offset, length, dumuxer);
		_getClipInfo(clipInfo);
		_getVideoInfo(videoInfo);
		_getAudioInfo(audioInfo);
	}
	public void setDataSource(String uri)
	{
		setDataSource(uri, 0);
	}
	/**
	 * Sets the data path (a file path or an URL) to use.
	 *
	 * @param uri the path of the file, or the URL of the stream you want to play
	 * @param demuxer demuxer flags
	 */
	public void setDataSource(String uri, int demuxer) 
	{
		_setDataSource(uri, demuxer);
		_getClipInfo(clipInfo);
		_getVideoInfo(videoInfo);
		_getAudioInfo(audioInfo);
	}
	
	public void setFillStyle(int style)
	{
		_setFillStyle(style);
	}
	public void setOutputFormat(int fmt) {
		
		if(!prepared)
		{
			switch(fmt)
			{
			case 1:
				outputConfig = Bitmap.Config.ARGB_8888;
				_setOutputFormat(fmt);
				break;
					
			case 4:
				outputConfig = Bitmap.Config.RGB_565;
				_setOutputFormat(fmt);
				break;
				
			default:
				Log.e("VideoThumbnailUtils", "Unsupported pixel format");
			}

		}
	}
	
	public void setRotation(int angle)
	{
		_setRotation(angle);
	}
	
	public void setSeekMode(int mode)
	{
		_setSeekMode(mode);
	}

	public void setTargetSize(int width, int height) {
		
		if(!prepared)
		{
			targetWidth = width;
			targetHeight = height;
			_setTargetSize(width,height);
		}
		
	}
	
	// Converts a FourCC code into its four-character string.
	private String fourCcToString(int type)
	{
		int[] fourCc = new int[4];

		fourCc[0] = (type >> 24) & 0xFF;
		fourCc[1] = (type >> 16) & 0xFF;
		fourCc[2] = (type >> 8) & 0xFF;
		fourCc[3] = type & 0xFF;
		
		return String.format("%c%c%c%c",fourCc[0], fourCc[1], fourCc[2], fourCc[3]);
	}
}
