/*
 * Stand-in for the phone's audio-effects engine (Robolectric's Equalizer answers no bands): a
 * ten-band equalizer, levels -1500..1500 mB, and ten presets that set the band levels. It answers
 * the Equalizer's own parameter calls, so the app's calls go through the real android.media code.
 */
package phone;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

@Implements(Equalizer.class)
public class PhoneEqualizer extends ShadowEqualizer {
	/**
	 * Band count and centre frequencies (mHz) are fixed here, whereas the real Equalizer reports
	 * whatever bands the device's effect engine offers.
	 */
	static final int[] CENTER_MHZ = {31500, 63000, 125000, 250000, 500000, 1000000, 2000000,
			4000000, 8000000, 16000000};
	/**
	 * Preset names and their count are likewise fixed, while a real device's engine supplies its
	 * own list.
	 */
	static final String[] PRESETS = {"Normal", "Classical", "Dance", "Flat", "Folk", "Heavy Metal",
			"Hip Hop", "Jazz", "Pop", "Rock"};
	static final short[][] PRESET_LEVELS = {
			{300, 300, 200, 0, 0, 0, 0, 0, 200, 300},
			{500, 400, 300, 200, -200, -200, 0, 200, 300, 400},
			{600, 500, 400, 0, 200, 300, 500, 400, 300, 0},
			{0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
			{300, 200, 100, 0, 0, -100, 200, 300, 300, 200},
			{400, 400, 100, 0, 900, 200, -100, 300, 400, 400},
			{500, 500, 300, 100, -100, -100, 100, 0, 200, 300},
			{400, 300, 100, 200, -200, -200, 0, 100, 300, 400},
			{-100, -100, 0, 200, 500, 400, 200, 0, -100, -200},
			{500, 400, 300, 100, -100, -100, 100, 300, 400, 500}};

	@Override
	protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
		ByteBuffer p = parameter.duplicate().order(ByteOrder.nativeOrder());
		int type = p.getInt();
		int arg = p.remaining() >= 4 ? p.getInt() : 0;
		switch (type) {
		case Equalizer.PARAM_NUM_BANDS:
			return shorts((short) CENTER_MHZ.length);
		case Equalizer.PARAM_LEVEL_RANGE:
			// The level range is fixed here rather than read from the device's engine.
			return shorts((short) -1500, (short) 1500);
		case Equalizer.PARAM_BAND_LEVEL:
			return shorts((short) 0);
		case Equalizer.PARAM_CENTER_FREQ:
			return ints(CENTER_MHZ[arg]);
		case Equalizer.PARAM_BAND_FREQ_RANGE:
			// The range is derived rather than reported by the engine: for band 5, 1000000 mHz
			// gives 707000..1414000.
			return ints(CENTER_MHZ[arg] * 707 / 1000, CENTER_MHZ[arg] * 1414 / 1000);
		case Equalizer.PARAM_GET_BAND:
			return shorts(bandOf(arg));
		case Equalizer.PARAM_CURRENT_PRESET:
			return shorts((short) -1);
		case Equalizer.PARAM_GET_NUM_OF_PRESETS:
			return shorts((short) PRESETS.length);
		case Equalizer.PARAM_GET_PRESET_NAME:
			byte[] name = PRESETS[arg].getBytes(StandardCharsets.ISO_8859_1);
			return Optional.of(ByteBuffer.wrap(java.util.Arrays.copyOf(name, name.length + 1)));
		default:
			return super.getDefaultParameter(parameter);
		}
	}

	/** Using a preset sets every band to that preset's level. */
	@Implementation
	@Override
	protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
		int status = super.native_setParameter(psize, param, vsize, value);
		ByteBuffer p = ByteBuffer.wrap(param).order(ByteOrder.nativeOrder());
		if (status == 0 && p.getInt() == Equalizer.PARAM_CURRENT_PRESET) {
			short preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort();
			for (int band = 0; band < CENTER_MHZ.length; band++) {
				byte[] key = ByteBuffer.allocate(8).order(ByteOrder.nativeOrder())
						.putInt(Equalizer.PARAM_BAND_LEVEL).putInt(band).array();
				super.native_setParameter(8, key, 2, ByteBuffer.allocate(2)
						.order(ByteOrder.nativeOrder()).putShort(PRESET_LEVELS[preset][band]).array());
			}
		}
		return status;
	}

	/** The band whose centre lies nearest, on a log scale, to the frequency (mHz). */
	static short bandOf(int freq) {
		short best = 0;
		for (short b = 1; b < CENTER_MHZ.length; b++) {
			if (Math.abs(Math.log((double) freq / CENTER_MHZ[b]))
					< Math.abs(Math.log((double) freq / CENTER_MHZ[best]))) {
				best = b;
			}
		}
		return best;
	}

	private static Optional<ByteBuffer> shorts(short... values) {
		ByteBuffer b = ByteBuffer.allocate(values.length * 2).order(ByteOrder.nativeOrder());
		for (short v : values) {
			b.putShort(v);
		}
		b.flip();
		return Optional.of(b);
	}

	private static Optional<ByteBuffer> ints(int... values) {
		ByteBuffer b = ByteBuffer.allocate(values.length * 4).order(ByteOrder.nativeOrder());
		for (int v : values) {
			b.putInt(v);
		}
		b.flip();
		return Optional.of(b);
	}
}
