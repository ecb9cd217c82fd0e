/*
 * Holds the parts of a transit ticket as received in JSON: page HTML templates, logo and
 * security-symbol values, global styles and a background image. getHtmlFromWLTicket takes the
 * first default page and swaps each placeholder token for the matching value, adding the Aztec
 * code passed in by the caller. The nested Pages and Styles types only carry the template list and
 * the style text, and all three types are Serializable.
 */
package com.quavatra.android.beam.entity.json;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class JsonWLTicket implements Serializable {
	/**
	 * A fixed serialVersionUID keeps stored instances readable as long as the serialized fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 2423177529956687976L;

	/**
	 * Literal tokens searched for in the page HTML; each one whose value is null stays in the
	 * output as plain text.
	 */
	private static final String PLACEHOLDER_LOGO_VOR = "{logo_vor}";
	private static final String PLACEHOLDER_LOGO_OEBB = "{logo_oebb}";
	private static final String PLACEHOLDER_LOGO_WL = "{logo_wl}";
	private static final String PLACEHOLDER_LOGO_CAT = "{logo_cat}";
	private static final String PLACEHOLDER_STYLES = "{styles}";
	private static final String PLACEHOLDER_AZTEC_BARCODE = "{aztec_barcode}";
	private static final String PLACEHOLDER_TICKET_SECURITY_SYMBOL = "{ticket_security_symbol}";

	@SerializedName("image_background")
	private String imageBackground;

	@SerializedName("logo_oebb")
	private String oebbLogo;

	@SerializedName("logo_vor")
	private String vorLogo;

	@SerializedName("logo_cat")
	private String catLogo;

	@SerializedName("logo_wl")
	private String wlLogo;

	@SerializedName("ticket_security_symbol")
	private String ticketSecuritySymbol;

	private Pages pages;

	private Styles styles;

	public String getImageBackground() {
		return imageBackground;
	}

	public void setImageBackground(String imageBackground) {
		this.imageBackground = imageBackground;
	}

	public String getOebbLogo() {
		return oebbLogo;
	}

	public void setOebbLogo(String oebbLogo) {
		this.oebbLogo = oebbLogo;
	}

	public String getVorLogo() {
		return vorLogo;
	}

	public void setVorLogo(String vorLogo) {
		this.vorLogo = vorLogo;
	}

	public String getCatLogo() {
		return catLogo;
	}

	public void setCatLogo(String catLogo) {
		this.catLogo = catLogo;
	}

	public String getWlLogo() {
		return wlLogo;
	}

	public void setWlLogo(String wlLogo) {
		this.wlLogo = wlLogo;
	}

	public Pages getPages() {
		return pages;
	}

	public void setPages(Pages pages) {
		this.pages = pages;
	}

	public Styles getStyles() {
		return styles;
	}

	public void setStyles(Styles styles) {
		this.styles = styles;
	}

	public String getTicketSecuritySymbol() {
		return ticketSecuritySymbol;
	}

	public void setTicketSecuritySymbol(String ticketSecuritySymbol) {
		this.ticketSecuritySymbol = ticketSecuritySymbol;
	}

	/**
	 * Builds the ticket HTML from the first default page by filling in the
	 * known placeholders.
	 * 
	 * @param aztecCode
	 * @return the HTML, or null if there is no default page
	 */
	public String getHtmlFromWLTicket(String aztecCode) {
		String result = null;
		if (getPages() != null && getPages().getDefault() != null
				&& getPages().getDefault().size() > 0) {
			// Only the first default page is used; any further pages in the list are ignored.
			result = ((String) getPages().getDefault().get(0));

			if (getVorLogo() != null) {
				// String.replace swaps every occurrence, so a logo token used twice in the
				// template is filled both times.
				result = result.replace(PLACEHOLDER_LOGO_VOR, getVorLogo());
			}

			if (getOebbLogo() != null) {
				result = result.replace(PLACEHOLDER_LOGO_OEBB, getOebbLogo());
			}

			if (getWlLogo() != null) {
				result = result.replace(PLACEHOLDER_LOGO_WL, getWlLogo());
			}

			if (getCatLogo() != null) {
				result = result.replace(PLACEHOLDER_LOGO_CAT, getCatLogo());
			}

			if (getTicketSecuritySymbol() != null) {
				result = result.replace(PLACEHOLDER_TICKET_SECURITY_SYMBOL,
						getTicketSecuritySymbol());
			}

			if (getStyles() != null && getStyles().getGlobal() != null) {
				// Replacements run in sequence, so a value inserted earlier that itself contains a
				// later token, such as "{aztec_barcode}" inside the styles, is replaced too.
				result = result.replace(PLACEHOLDER_STYLES, getStyles()
						.getGlobal());
			}

			if (aztecCode != null) {
				result = result.replace(PLACEHOLDER_AZTEC_BARCODE, aztecCode);
			}
		}

		return result;
	}

	/**
	 * default is a Java keyword, so the field gets another name and SerializedName binds it to the
	 * "default" JSON key.
	 */
	public class Pages implements Serializable {
		private static final long serialVersionUID = -671675991706932045L;

		@SerializedName("default")
		private List<String> defaultPage;

		public List<String> getDefault() {
			return defaultPage;
		}

		public void setDefault(List<String> defaultPage) {
			this.defaultPage = defaultPage;
		}
	}

	public class Styles implements Serializable {
		private static final long serialVersionUID = -8888937657578968909L;

		private String global;

		public String getGlobal() {
			return global;
		}

		public void setGlobal(String global) {
			this.global = global;
		}
	}
}
