/*
 * Serializable tree node holding an identifier, a link to its parent, display text, a URL and a
 * visibility flag, plus a tooltip and style that only the setters fill in.
 */
package agro.estructuras;

import java.io.Serializable;

/**
 * Nodo de un árbol: su identificador, el nodo padre, el texto y la URL que muestra.
 */
public class Nodo implements Serializable {

	private String id;
	/**
	 * Links upward only; the node keeps no list of its children.
	 */
	private Nodo padre;
	private String texto;
	private String url;
	private boolean visible;
	private String toolTip;
	private String estilo;

	/**
	 * Only the identifier is set here, so parent, text and URL stay null and visible is false.
	 */
	public Nodo(String newId) {
		id = newId;
	}

	public Nodo(String newId, Nodo newPadre, String newTexto, String newUrl, boolean newVisible) {
		id = newId;
		padre = newPadre;
		texto = newTexto;
		url = newUrl;
		visible = newVisible;
	}

	public String getId() {
		return id;
	}

	public Nodo getPadre() {
		return padre;
	}

	public String getTexto() {
		return texto;
	}

	public String getUrl() {
		return url;
	}

	public boolean isVisible() {
		return visible;
	}

	public String getToolTip() {
		return toolTip;
	}

	public void setToolTip(String newToolTip) {
		toolTip = newToolTip;
	}

	public String getEstilo() {
		return estilo;
	}

	public void setEstilo(String newEstilo) {
		estilo = newEstilo;
	}
}
