package com.intel.oneapi.core.product;

/*
 * Wrap class around an OneAPI product in order to provide the type and Machine Unique Id independently of the
 * availability of the inner OneAPI ref.
 */
public class SelectableProductInfo {

	/* Inner OneAPI product ref. */
	private IntelProduct product = null;

	/* Display mode for this product managing the display of its installed path. */
	private boolean showPath = false;

	public Class<?> getProductType() {
		return (product == null ? null : product.getClass());
	}

	public IntelProduct getProduct() {
		return product;
	}

	/**
	 * Constructor that set the inner OneAPI product stylized with default display mode (w/o install path).
	 *
	 * @param productInfo
	 */
	public SelectableProductInfo(IntelProduct productInfo) {
		product = productInfo;
		showPath = false;
	}

	/**
	 * Constructor that set the inner OneAPI product stylized with specific display mode.
	 *
	 * @param productInfo
	 */
	public SelectableProductInfo(IntelProduct productInfo, boolean showPath) {
		product = productInfo;
		this.showPath = showPath;
	}

	/**
	 * Forced Constructor.
	 */
	private SelectableProductInfo() {
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return (product == null ? "" : product.toString() + (showPath ? " (" + getProductInstallDirectory() + ")" : ""));
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// A wrapper holding a null product is never equal to anything, including itself, and
		// hashCode is not overridden.
		if (product != null && obj != null && obj instanceof SelectableProductInfo) {
			SelectableProductInfo o = (SelectableProductInfo) obj;
			return product.equals(o.product);
		}
		return false;
	}

	/**
	 * Preserve the convention with OneAPI product across implementors.
	 * 
	 * @return machine unique ID of the inner product
	 */
	public String getMachineUniqueId() {
		// Throws when the wrapped product is null, unlike toString and getProductType.
		return product.getMachineUniqueId();
	}

	/**
	 * Convenient preservation of implementor convention.
	 * 
	 * @return install directory of the inner product
	 */
	public String getProductInstallDirectory() {
		return product.getInstallDirectory();
	}
}
