package jp.co.galratix.dmmgames.kyoshintoseijyo_r.resources;

/**
 * Minimal R class for resources.
 */
public final class R {
	private R() {
		// do nothing.
	}

	public final static class xml {
		private xml() {
			// do nothing.
		}

		public final static int dmm_asdk_configuration = 0x7f110000; // xml/dmm_asdk_configuration.xml
	}
}
