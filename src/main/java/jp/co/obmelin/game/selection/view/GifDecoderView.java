/*
 * Decodes a GIF stream into fully composited frame bitmaps and per-frame delays at construction,
 * then cycles through them on the main thread. decode walks the GIF blocks through a shared cursor
 * (mData, mPos) that the read helpers advance, while decodeLzw and interlacedRow only compute from
 * their arguments. Each image adds one bitmap and one delay. mNextFrame reposts itself until
 * stopRendering removes it. Input that is not a GIF, or that fails while decoding, leaves no
 * frames, so nothing is displayed.
 */
package jp.co.obmelin.game.selection.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * GIFアニメを表示するImageView<br>
 * コンストラクタでストリームをGIFとしてデコードし、各フレームの遅延時間ごとにUIスレッドで切り替える。
 * GIFでない場合はフレーム数が0になる。
 */
public class GifDecoderView extends ImageView {

	private final ArrayList<Bitmap> mFrames = new ArrayList<Bitmap>();
	private final ArrayList<Integer> mDelays = new ArrayList<Integer>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mIndex = 0;

	// デコード中の状態
	private byte[] mData;
	private int mPos;

	private final Runnable mNextFrame = new Runnable() {
		@Override
		public void run() {
			// With 3 frames the index runs 0,1,2,0,...; the next post uses the delay of the frame
			// just shown.
			mIndex = (mIndex + 1) % mFrames.size();
			setImageBitmap(mFrames.get(mIndex));
			mHandler.postDelayed(this, mDelays.get(mIndex));
		}
	};

	public GifDecoderView(Context context, InputStream stream) {
		super(context);
		try {
			// A truncated file can run past the array end; that exception is caught below and
			// clears any partly decoded frames.
			decode(readAll(stream));
		} catch (Exception e) {
			// GIFではない、または壊れている
			mFrames.clear();
		}
		mData = null;
		if (!mFrames.isEmpty()) {
			setImageBitmap(mFrames.get(0));
			if (mFrames.size() > 1) {
				mHandler.postDelayed(mNextFrame, mDelays.get(0));
			}
		}
	}

	/**
	 * デコードできたフレーム数 (GIFでない場合は0)
	 */
	public int returnflameCount() {
		return mFrames.size();
	}

	/**
	 * フレームの切り替えを止める
	 */
	public void stopRendering() {
		mHandler.removeCallbacks(mNextFrame);
	}

	private static byte[] readAll(InputStream stream) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = stream.read(buffer)) > -1) {
			baos.write(buffer, 0, len);
		}
		return baos.toByteArray();
	}

	private int readByte() {
		return mData[mPos++] & 0xff;
	}

	private int readShort() {
		return readByte() | (readByte() << 8);
	}

	private int[] readColorTable(int size) {
		int[] table = new int[size];
		for (int i = 0; i < size; i++) {
			// Each entry is three bytes R, G, B with alpha forced to 0xff, so 255,0,0 gives
			// 0xFFFF0000.
			table[i] = 0xff000000 | (readByte() << 16) | (readByte() << 8) | readByte();
		}
		return table;
	}

	// サブブロックを連結して読む
	private byte[] readSubBlocks() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int size;
		// Each sub-block is a length byte plus that many bytes; the zero length byte that ends the
		// chain is consumed too.
		while ((size = readByte()) != 0) {
			baos.write(mData, mPos, size);
			mPos += size;
		}
		return baos.toByteArray();
	}

	private void decode(byte[] data) {
		mData = data;
		mPos = 6;
		String header = new String(data, 0, 6);
		if (!header.equals("GIF87a") && !header.equals("GIF89a")) {
			return;
		}
		// 論理画面
		int width = readShort();
		int height = readShort();
		int packed = readByte();
		mPos += 2; // 背景色インデックス, アスペクト比
		// The low three bits N mean 2 << N entries, so N=7 gives 256 colors.
		int[] globalTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : null;

		// Kept across frames so each bitmap shows the whole composited picture, not only the
		// region that changed.
		int[] screen = new int[width * height];
		int[] previous = null;
		int delay = 0;
		int disposal = 0;
		int transparent = -1;
		while (true) {
			int block = readByte();
			if (block == 0x21) {
				// 拡張ブロック
				int label = readByte();
				if (label == 0xf9) {
					// グラフィック制御拡張
					readByte();
					int flags = readByte();
					disposal = (flags >> 2) & 7;
					// The delay is stored in hundredths of a second, so 5 becomes 50 ms.
					delay = readShort() * 10;
					int index = readByte();
					transparent = (flags & 1) != 0 ? index : -1;
				}
				readSubBlocks();
			} else if (block == 0x2c) {
				// イメージ記述子
				int left = readShort();
				int top = readShort();
				int w = readShort();
				int h = readShort();
				int flags = readByte();
				int[] table = (flags & 0x80) != 0 ? readColorTable(2 << (flags & 7)) : globalTable;
				boolean interlace = (flags & 0x40) != 0;
				int minCodeSize = readByte();
				int[] pixels = decodeLzw(readSubBlocks(), minCodeSize, w * h);

				// Saved before drawing so that disposal 3 can restore the canvas after this frame
				// is captured.
				if (disposal == 3) {
					previous = screen.clone();
				}
				for (int i = 0; i < h; i++) {
					int row = interlace ? interlacedRow(i, h) : i;
					for (int x = 0; x < w; x++) {
						int index = pixels[i * w + x];
						int sx = left + x;
						int sy = top + row;
						if (index != transparent && sx < width && sy < height) {
							screen[sy * width + sx] = table[index];
						}
					}
				}
				mFrames.add(Bitmap.createBitmap(screen, width, height, Bitmap.Config.ARGB_8888));
				mDelays.add(delay > 0 ? delay : 100);

				// 次のフレームの前に破棄方法を適用
				if (disposal == 2) {
					for (int y = top; y < Math.min(top + h, height); y++) {
						for (int x = left; x < Math.min(left + w, width); x++) {
							screen[y * width + x] = 0;
						}
					}
				} else if (disposal == 3 && previous != null) {
					screen = previous;
				}
				delay = 0;
				disposal = 0;
				transparent = -1;
			} else {
				// 0x3b 終端 (または不明なブロック)
				break;
			}
		}
	}

	// インターレースの i 番目に格納された行が画像のどの行か
	private static int interlacedRow(int i, int h) {
		// Stored rows come in passes: every 8th row from 0, every 8th from 4, every 4th from 2,
		// then every 2nd from 1. For h=10 the passes hold 2, 1, 2 and 5 rows.
		int pass1 = (h + 7) / 8;
		int pass2 = (h + 3) / 8;
		int pass3 = (h + 1) / 4;
		if (i < pass1) {
			return i * 8;
		}
		i -= pass1;
		if (i < pass2) {
			return i * 8 + 4;
		}
		i -= pass2;
		if (i < pass3) {
			return i * 4 + 2;
		}
		return (i - pass3) * 2 + 1;
	}

	// LZW 圧縮された画像データをカラーインデックスの配列にする
	private static int[] decodeLzw(byte[] data, int minCodeSize, int pixelCount) {
		int[] out = new int[pixelCount];
		// With minCodeSize 8, codes 0-255 are literals, 256 is clear and 257 is end; new entries
		// start at 258 with 9-bit codes and widen to at most 12 bits.
		int clear = 1 << minCodeSize;
		int end = clear + 1;
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		int codeSize = minCodeSize + 1;
		int next = clear + 2;
		int old = -1;
		int first = 0;
		int bits = 0;
		int datum = 0;
		int pos = 0;
		int n = 0;
		while (n < pixelCount) {
			while (bits < codeSize) {
				if (pos >= data.length) {
					return out;
				}
				datum |= (data[pos++] & 0xff) << bits;
				bits += 8;
			}
			int code = datum & ((1 << codeSize) - 1);
			datum >>>= codeSize;
			bits -= codeSize;
			if (code == clear) {
				codeSize = minCodeSize + 1;
				next = clear + 2;
				old = -1;
				continue;
			}
			if (code == end) {
				break;
			}
			if (old == -1) {
				out[n++] = code;
				old = code;
				first = code;
				continue;
			}
			int in = code;
			int top = 0;
			// A code not yet in the table means the previous string plus its own first byte, so
			// that byte is pushed and the walk starts from old.
			if (code >= next) {
				stack[top++] = (byte) first;
				code = old;
			}
			while (code > end) {
				stack[top++] = suffix[code];
				code = prefix[code];
			}
			first = suffix[code] & 0xff;
			stack[top++] = (byte) first;
			if (next < 4096) {
				prefix[next] = (short) old;
				suffix[next] = (byte) first;
				next++;
				if (next == (1 << codeSize) && codeSize < 12) {
					codeSize++;
				}
			}
			while (top > 0 && n < pixelCount) {
				out[n++] = stack[--top] & 0xff;
			}
			old = in;
		}
		return out;
	}
}
