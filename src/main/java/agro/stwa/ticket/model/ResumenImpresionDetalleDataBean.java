package agro.stwa.ticket.model;

/*
 * Clase encargada de manejar el detalle del Resumen. 
 * Estas son las filas que esta debajo de la cabecera en el PDF.
 */
public class ResumenImpresionDetalleDataBean {

	/**
	 * These hold constructor arguments 1 to 13 in declaration order. Unlike the header bean, no
	 * field has an initial value, so after the no-arg constructor every getter returns null.
	 */
	private String hojaCampo;
	private String fechaTasacion;
	private String conforme;
	private String observaciones;
	private String hoja;
	private String parcela;
	private String superficieAfectada;
	private String riesgoId;
	private String riesgoDes;
	private String compensacionImporte;
	private String compensacionCodigo;
	private String estadoTasacionId;
	private String estadoTasacionDes;
	// ------------------------------------------------------------------------------

	/*
	 * Atributos que conforman el constructor de la clase
	 */
	private String valorAsegurable;
	/**
	 * Together with valorAsegurable above, these hold constructor arguments 14 to 25 in
	 * declaration order.
	 */
	private String valorTotalDanios;
	private String superficieReal;
	private String produccionPotencial;
	private String porcentajePMCaidaCantidad;
	private String porcentajeHijas;
	private String capacidadProductiva;
	private String limiteMaximoPerdidas;
	private String pre;
	private String prf;
	private String porcentajeDanioCantidad;
	private String porcentajeDanioCalidad;

	/*
	 * Constructor
	 * Parametros:
	 * 1) hojaCampo, es la hoja de campo.
	 * 2) fechaTasacion, es la fecha de tasacion
	 * 3) conforme, es si es conforme o no.
	 * 4) observaciones, es las observaciones de esta fila.
	 * 5) hoja, la hoja.
	 * 6) parcela, es la parcela.
	 * 7) superficieAfectada, superficoe afectada.
	 * 8) riesgoId, id del riesgo.
	 * 9) riesgoDes, es la desecripcion del riesgo.
	 * 10) compensacionImporte, compensacio importe.
	 * 11) compensacionCodigo, codigo de compensacion.
	 * 12) estadoTasacionId, id del estado de la tasacion.
	 * 13) estadoTasacionDes, descripcion del estado de la tasacion.
	 * 14) valorAsegurable, valor asegurado de esta fila.
	 * 15) valorTotalDanios, valor total de daños.
	 * 16) superficieReal, superficie real.
	 * 17) produccionPotencial, producción potencial.
	 * 18) porcentajePMCaidaCantidad, porcentaje de caida cantidad
	 * 19) porcentajeHijas, porcentaje de las hijas.
	 * 20) capacidadProductiva, capacidad productiva
	 * 21) limiteMaximoPerdidas, limite máximo de perdidas.
	 * 22) pre, pre.
	 * 23) prf, codigo prf.
	 * 24) porcentajeDanioCantidad, porcentaje de daño cantidad
	 * 25) porcentajeDanioCalidad, porcentaje de daño calidad.
	 * 
	 */
	public ResumenImpresionDetalleDataBean(String hojaCampo, String fechaTasacion, String conforme,
			String observaciones, String hoja, String parcela, String superficieAfectada, String riesgoId,
			String riesgoDes, String compensacionImporte, String compensacionCodigo, String estadoTasacionId,
			String estadoTasacionDes, String valorAsegurable, String valorTotalDanios, String superficieReal,
			String produccionPotencial, String porcentajePMCaidaCantidad, String porcentajeHijas,
			String capacidadProductiva, String limiteMaximoPerdidas, String pre, String prf,
			String porcentajeDanioCantidad, String porcentajeDanioCalidad) {
		// All 25 values are stored as given, with no parsing, trimming or null check. Numbers stay
		// as text with a decimal comma, such as "0,56" or "3000,00". Only parameter order ties a
		// value to its field; since every parameter is a String, swapping two of them compiles and
		// fills the wrong columns.
		this.hojaCampo = hojaCampo;
		this.fechaTasacion = fechaTasacion;
		this.conforme = conforme;
		this.observaciones = observaciones;
		this.hoja = hoja;
		this.parcela = parcela;
		this.superficieAfectada = superficieAfectada;
		this.riesgoId = riesgoId;
		this.riesgoDes = riesgoDes;
		this.compensacionImporte = compensacionImporte;
		this.compensacionCodigo = compensacionCodigo;
		this.estadoTasacionId = estadoTasacionId;
		this.estadoTasacionDes = estadoTasacionDes;
		this.valorAsegurable = valorAsegurable;
		this.valorTotalDanios = valorTotalDanios;
		this.superficieReal = superficieReal;
		this.produccionPotencial = produccionPotencial;
		this.porcentajePMCaidaCantidad = porcentajePMCaidaCantidad;
		this.porcentajeHijas = porcentajeHijas;
		this.capacidadProductiva = capacidadProductiva;
		this.limiteMaximoPerdidas = limiteMaximoPerdidas;
		this.pre = pre;
		this.prf = prf;
		this.porcentajeDanioCantidad = porcentajeDanioCantidad;
		this.porcentajeDanioCalidad = porcentajeDanioCalidad;
	}
	
	// Constructor por defecto
	public ResumenImpresionDetalleDataBean() {}

	/*
	 * Getters de la clase
	 */
	public String getHojaCampo() {
		return hojaCampo;
	}

	public String getFechaTasacion() {
		return fechaTasacion;
	}

	public String getConforme() {
		return conforme;
	}

	public String getObservaciones() {
		return observaciones;
	}

	public String getHoja() {
		return hoja;
	}

	public String getParcela() {
		return parcela;
	}

	public String getSuperficieAfectada() {
		return superficieAfectada;
	}

	public String getRiesgoId() {
		return riesgoId;
	}

	public String getRiesgoDes() {
		return riesgoDes;
	}

	/**
	 * Text such as "3000,00"; no numeric value is kept, so any arithmetic needs the comma handled
	 * first.
	 */
	public String getCompensacionImporte() {
		return compensacionImporte;
	}

	public String getCompensacionCodigo() {
		return compensacionCodigo;
	}

	public String getValorAsegurable() {
		return valorAsegurable;
	}

	public String getValorTotalDanios() {
		return valorTotalDanios;
	}

	public String getSuperficieReal() {
		return superficieReal;
	}

	public String getProduccionPotencial() {
		return produccionPotencial;
	}

	public String getPorcentajePMCaidaCantidad() {
		return porcentajePMCaidaCantidad;
	}

	public String getPorcentajeHijas() {
		return porcentajeHijas;
	}

	public String getCapacidadProductiva() {
		return capacidadProductiva;
	}

	public String getLimiteMaximoPerdidas() {
		return limiteMaximoPerdidas;
	}

	public String getPre() {
		return pre;
	}

	public String getPrf() {
		return prf;
	}

	public String getPorcentajeDanioCantidad() {
		return porcentajeDanioCantidad;
	}
	
	public String getPorcentajeDanioCalidad() {
		return porcentajeDanioCalidad;
	}

	/*
	 * Setters de la clase
	 */
	public void setHojaCampo(String hojaCampo) {
		// Setters accept any value, null included, and never check it against the other fields of
		// the row.
		this.hojaCampo = hojaCampo;
	}

	public void setFechaTasacion(String fechaTasacion) {
		this.fechaTasacion = fechaTasacion;
	}

	public void setConforme(String conforme) {
		this.conforme = conforme;
	}

	public void setObservaciones(String observaciones) {
		this.observaciones = observaciones;
	}

	public void setHoja(String hoja) {
		this.hoja = hoja;
	}

	public void setParcela(String parcela) {
		this.parcela = parcela;
	}

	public void setSuperficieAfectada(String superficieAfectada) {
		this.superficieAfectada = superficieAfectada;
	}

	public void setRiesgoId(String riesgoId) {
		this.riesgoId = riesgoId;
	}

	public void setRiesgoDes(String riesgoDes) {
		this.riesgoDes = riesgoDes;
	}

	public void setCompensacionImporte(String compensacionImporte) {
		this.compensacionImporte = compensacionImporte;
	}

	public void setCompensacionCodigo(String compensacionCodigo) {
		this.compensacionCodigo = compensacionCodigo;
	}

	public void setValorAsegurable(String valorAsegurable) {
		this.valorAsegurable = valorAsegurable;
	}

	public void setValorTotalDanios(String valorTotalDanios) {
		this.valorTotalDanios = valorTotalDanios;
	}

	public void setSuperficieReal(String superficieReal) {
		this.superficieReal = superficieReal;
	}

	public void setProduccionPotencial(String produccionPotencial) {
		this.produccionPotencial = produccionPotencial;
	}

	public void setPorcentajePMCaidaCantidad(String porcentajePMCaidaCantidad) {
		this.porcentajePMCaidaCantidad = porcentajePMCaidaCantidad;
	}

	public void setPorcentajeHijas(String porcentajeHijas) {
		this.porcentajeHijas = porcentajeHijas;
	}

	public void setCapacidadProductiva(String capacidadProductiva) {
		this.capacidadProductiva = capacidadProductiva;
	}

	public void setLimiteMaximoPerdidas(String limiteMaximoPerdidas) {
		this.limiteMaximoPerdidas = limiteMaximoPerdidas;
	}

	public void setPre(String pre) {
		this.pre = pre;
	}

	public void setPrf(String prf) {
		this.prf = prf;
	}

	public void setPorcentajeDanioCantidad(String porcentajeDanioCantidad) {
		this.porcentajeDanioCantidad = porcentajeDanioCantidad;
	}
	
	public void setPorcentajeDanioCalidad(String porcentajeDanioCalidad) {
		this.porcentajeDanioCalidad = porcentajeDanioCalidad;
	}

	/**
	 * Constructor arguments 12 and 13, kept as a pair; in the sample rows "6" goes with "% Daño no
	 * supera min. Indem.".
	 */
	public String getEstadoTasacionId() {
		return estadoTasacionId;
	}

	public String getEstadoTasacionDes() {
		return estadoTasacionDes;
	}
	
	public void setEstadoTasacionId(String estadoTasacionId) {
		this.estadoTasacionId = estadoTasacionId;
	}

	public void setEstadoTasacionDes(String estadoTasacionDes) {
		this.estadoTasacionDes = estadoTasacionDes;
	}

}
