package agro.stwa.ticket.model;

import java.util.ArrayList;
import java.util.List;

/*
 * Clase encargada de manejar la Estructura de la cabecera del Resumen.
 * A su vez, tiene un detalle que esta compuesto de muchas filas de tipo ResumenImpresionDetalleDataBean.
 */
public class ResumenImpresionDataBean {

	/**
	 * Every String field starts as "", so a bean from the no-arg constructor returns "" rather
	 * than null; the 14-argument constructor can still store null.
	 */
	private String logotipo = "";
	/**
	 * Neither constructor sets it, so it stays 0 unless setNumero is called.
	 */
	private int numero; // Se utiliza en el nombre del archivo PDF

	private String fechaHora = "";

	/*
	 * Datos de la cabecera
	 */
	private String modeloId = "";
	private String modeloDes = "";
	private String peritoId = "";
	private String tipoCapitalId = "";
	private String tipoCapitalDes = "";
	private String referenciaSeguro = "";
	private String plan = "";
	private String lineaId = "";
	private String lineaDes = ""; // Linea (Creciente Exp. Citrícolas)
	private String aseguradoNif = "";
	private String aseguradoNombre = "";
	private String pie = "";
	// ------------------------------------------------------------------------------

	
	/*
	 * Filas de detalle que son las columnas debajo de la cabecera en si.
	 */
	private List<ResumenImpresionDetalleDataBean> detalle = new ArrayList<ResumenImpresionDetalleDataBean>();

	/**
	 * Leaves numero at 0 and detalle as an empty list.
	 */
	public ResumenImpresionDataBean() { }
	
	/* Constructor de la Clase ResumenImpresionDataBean
	 * Parametros:
	 * 1) Una cadena con la ruta de logotipo.
	 * 2) Una cadena con la fecha y hora actual correspondiente al documento.
	 * 3) Una cadena con el id del modelo de documento.
	 * 4) Una cadena con la descripcion del modelo de documento.
	 * 5) Una cadena con el id del perito.
	 * 6) Una cadena con el id del tipo de capital.
	 * 7) Una cadena con la descripcion del tipo de capital.
	 * 8) Una cadena con el numero de referencia del seguro.
	 * 9) Una cadena con el plan del seguro.
	 * 10) Una cadena con el id de la linea.
	 * 11) Una cadena con la descripcion de la linea.
	 * 12) Una cadena con el id fiscal del asegurado.
	 * 13) Una cadena con el nombre del asegurado.
	 * 14) Una cadena con el texto del pie.
	 */
	public ResumenImpresionDataBean(String path, String fechahora, String modeloid, String modelodes, String pid,
			String tipoCapitalId, String tipoCapitalDes, String ref, String plan, String lid, String ldes,
			String aseguradoNif, String aseguradoNombre, String pie) {
		// numero and detalle are not touched here; rows come in through setDetalle or by adding to
		// getDetalle().
		this.logotipo = path;
		this.fechaHora = fechahora;
		this.modeloId = modeloid;
		this.modeloDes = modelodes;
		this.peritoId = pid;
		this.tipoCapitalId = tipoCapitalId;
		this.tipoCapitalDes = tipoCapitalDes;
		this.referenciaSeguro = ref;
		this.plan = plan;
		this.lineaId = lid;
		this.lineaDes = ldes;
		this.aseguradoNif = aseguradoNif;
		this.aseguradoNombre = aseguradoNombre;
		this.pie = pie;
	}

	/*
	 * Getters
	 */
	public String getLogotipo() {
		return logotipo;
	}

	public String getPeritoId() {
		return peritoId;
	}

	public String getTipoCapitalId() {
		return tipoCapitalId;
	}

	public String getTipoCapitalDes() {
		return tipoCapitalDes;
	}

	public String getReferenciaSeguro() {
		return referenciaSeguro;
	}

	public String getPlan() {
		return plan;
	}

	public String getLineaId() {
		return lineaId;
	}

	public String getLineaDes() {
		return lineaDes;
	}

	public String getAseguradoNif() {
		return aseguradoNif;
	}

	public String getAseguradoNombre() {
		return aseguradoNombre;
	}

	public String getPie() {
		return pie;
	}

	/**
	 * Returns the internal list itself, so adding to it changes this bean.
	 */
	public List<ResumenImpresionDetalleDataBean> getDetalle() {
		return detalle;
	}

	
	/*
	 * Setters
	 */
	public void setLogotipo(String path) {
		this.logotipo = path;
	}

	public void setPeritoId(String pid) {
		this.peritoId = pid;
	}

	public void setTipoCapitalId(String tipoCapitalId) {
		this.tipoCapitalId = tipoCapitalId;
	}

	public void setTipoCapitalDes(String tipoCapitalDes) {
		this.tipoCapitalDes = tipoCapitalDes;
	}

	public void setReferenciaSeguro(String ref) {
		this.referenciaSeguro = ref;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}

	public void setLineaId(String lid) {
		this.lineaId = lid;
	}

	public void setLineaDes(String ldes) {
		this.lineaDes = ldes;
	}

	public void setAseguradoNif(String aseguradoNif) {
		this.aseguradoNif = aseguradoNif;
	}

	public void setAseguradoNombre(String aseguradoNombre) {
		this.aseguradoNombre = aseguradoNombre;
	}

	public void setPie(String pie) {
		this.pie = pie;
	}

	public void setDetalle(
			List<ResumenImpresionDetalleDataBean> detalle) {
		// Keeps the caller's list rather than a copy, and accepts null; later changes to that list
		// show up in this bean.
		this.detalle = detalle;
	}

	public String getFechaHora() {
		return fechaHora;
	}

	public void setFechaHora(String fechaHora) {
		this.fechaHora = fechaHora;
	}

	public String getModeloId() {
		return modeloId;
	}

	public String getModeloDes() {
		return modeloDes;
	}
	
	public void setModeloDes(String modeloDes) {
		this.modeloDes = modeloDes;
	}

	/**
	 * Sets a description only for ids "1" to "5"; any other id leaves modeloDes as it was. A null
	 * id throws NullPointerException from the switch.
	 */
	public void establecerDescripcionModelo(String m) {
		switch (m) {
		case "1":
			this.modeloDes = "RESUMEN DE TASACIONES INMEDIATAS";
			break;

		case "2":
			this.modeloDes = "RESUMEN DE TASACIONES INMEDIATAS INSTALACIONES";
			break;
		case "3":
			this.modeloDes = "RESUMEN DE TASACIONES PLÁTANO INMEDIATAS";
			break;
		case "4":
			this.modeloDes = "RESUMEN DE TASACIONES DEFINITIVAS";
			break;
		case "5":
			this.modeloDes = "RESUMEN DE TASACIONES DEFINITIVAS INSTALACIONES";
			break;
		default:
			break;
		}
	}

	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	public void setModeloId(String modeloId) {
		this.modeloId = modeloId;
	}

	/**
	 * Only modeloId changes. modeloDes has to be set afterwards, e.g. with
	 * establecerDescripcionModelo(getModeloId()), which covers every id this method can produce. A
	 * null modelo throws NullPointerException.
	 */
	public void establecerModeloTicket(String modelo) {
		/*
		 * Traduce el modelo de documento al id de modelo del ticket;
		 * cualquier modelo no listado se trata como "4".
		 */
		switch (modelo) {
		case "108":
			this.modeloId = "3";
			break;
		// "101", "103", "106" and "110" all map to "1".
		case "110":
			this.modeloId = "1";
			break;
		case "112":
			this.modeloId = "2";
			break;
		case "113":
			this.modeloId = "5";
			break;
		case "106":
			this.modeloId = "1";
			break;
		case "101":
			this.modeloId = "1";
			break;
		case "103":
			this.modeloId = "1";
			break;
        default :
        	this.modeloId = "4";
        	break;
		}
	}

}
