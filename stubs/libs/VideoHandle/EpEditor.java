// Stand-in for EpMedia (VideoHandle): runs an EpVideo edit. The real library re-encodes with FFmpeg;
// this one copies the compressed samples with MediaExtractor/MediaMuxer, so it can cut at key frames
// and rotate through the container's orientation. A mirror needs the frames redrawn by a video
// encoder, which is not rebuilt: the edit completes with the mirroring not applied.
package VideoHandle;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.nio.ByteBuffer;

public class EpEditor {

    /**
     * Keeps only the output path: the library's option also carries output width, height, frame
     * rate and bit rate, which this stub neither has nor applies.
     */
    public static class OutputOption {
        final String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    public static void exec(final EpVideo epVideo, final OutputOption outputOption, final OnEditorListener onEditorListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    remux(epVideo, outputOption.outPath, onEditorListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    new File(outputOption.outPath).delete();
                    onEditorListener.onFailure();
                    return;
                }
                onEditorListener.onSuccess();
            }
        }).start();
    }

    private static void remux(EpVideo epVideo, String outPath, OnEditorListener listener) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(epVideo.videoPath);
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int[] tracks = new int[extractor.getTrackCount()];
            int bufferSize = 1024 * 1024;
            int rotation = epVideo.rotation;
            long durationUs = 0;
            for (int i = 0; i < tracks.length; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                extractor.selectTrack(i);
                tracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video/") && format.containsKey(MediaFormat.KEY_ROTATION)) {
                    rotation += format.getInteger(MediaFormat.KEY_ROTATION);
                }
            }
            muxer.setOrientationHint(rotation % 360);
            long startUs = (long) (epVideo.clipStart * 1000000);
            long endUs = epVideo.clipDuration > 0 ? startUs + (long) (epVideo.clipDuration * 1000000) : durationUs;
            // The cut starts at the key frame at or before clipStart, and that sample is shifted
            // to time 0. With key frames at 0 s and 2 s, clip(2.5f, 3f) keeps samples from 2 s to
            // 5.5 s, so the output runs about 3.5 s rather than the exact 3 s the re-encoding
            // library gives.
            if (startUs > 0) {
                extractor.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            muxer.start();
            ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long firstUs = -1;
            while ((info.size = extractor.readSampleData(buffer, 0)) >= 0) {
                long timeUs = extractor.getSampleTime();
                if (endUs > 0 && timeUs > endUs) {
                    break;
                }
                if (firstUs < 0) {
                    firstUs = timeUs;
                }
                info.offset = 0;
                info.presentationTimeUs = Math.max(0, timeUs - firstUs);
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                muxer.writeSampleData(tracks[extractor.getSampleTrackIndex()], buffer, info);
                if (endUs > startUs) {
                    listener.onProgress(Math.max(0f, Math.min(1f, (float) (timeUs - startUs) / (endUs - startUs))));
                }
                extractor.advance();
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }
}
