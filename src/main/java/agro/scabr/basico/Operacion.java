/*
 * Models an operation identified by id, with description, extended description, type and validity
 * period. The description, type and period getters load lazily, calling cargarAtributos on first
 * use. That method reads one OPERACIONES row and sets atributos_cargados, so later calls skip the
 * database. getOperaciones builds a list through a stored procedure and marks each item loaded, so
 * their period is never fetched and getPeriodoVigencia returns null for them. getAtributoExtendido
 * depends on the type and returns the id of the linked category or forum.
 */
package agro.scabr.basico;

import agro.capadatos.AgroSql;
import agro.depuracion.Depuracion;
import agro.util.Fechas;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class Operacion {
		
	private String id;
	private String descripcion;
	private String descripcionAmpliada;
	private TipoOperacion tipoOperacion;
	private PeriodoVigencia periodoVigencia;
	/**
	 * Once true, getters stop querying; it stays false after a failed load, so the next getter
	 * call retries.
	 */
	private boolean atributos_cargados=false;
	
	public Operacion() 
	{
		
	}
	
	public Operacion(String newId) 
	{
		id = newId;
	}

	public Operacion(String newId, String newDescripcion)
	{						
		id = newId;	
		descripcion = newDescripcion;
	}
	
	// Duplica las comillas simples para usar el valor dentro de un literal SQL
	private static String escaparLiteral(String valor)
	{
		// For example O'A becomes O''A; null passes through, so a null id reaches the SQL as the
		// text null inside quotes.
		return valor == null ? null : valor.replace("'", "''");
	}
	
	public void cargarAtributos() 
	{
		AgroSql agrsql = null;
		
		String sql = "SELECT * FROM OPERACIONES WHERE IDENT_OPERACION=CAST('" + escaparLiteral(id) + "' AS OPERACION)";
		GregorianCalendar gcFecEntrVigor = null;
		GregorianCalendar gcFecExpiracion = null;		
		
		try {
			agrsql = new AgroSql(DescripcionTrabajo.getPropiedad(DescripcionTrabajo.BIB_NSCADAT));
			ResultSet rs = agrsql.sqlConsulta(sql);
			
			// With no matching row, all fields stay as they were, yet the load is marked done.
			if (rs.next()) {
				descripcion = rs.getString("DESCR_OPERACION");
				descripcionAmpliada = rs.getString("DESCR_AM_OPERACION");
				tipoOperacion = new TipoOperacion(rs.getString("TIPO_OPERACION"));
						
				// Dates arrive as text shaped like yyyy-mm-dd, split at positions 0-4, 5-7 and
				// 8-10; a null start date throws here, the catch below logs it and the object
				// stays unloaded.
				String fenv = rs.getString("FECHA_ENTRADA_VIGOR");
				String ano = fenv.substring(0,4); 
				String mes = fenv.substring(5,7);
				String dia = fenv.substring(8,10);
				String henv = rs.getString("HORA_ENTRADA_VIGOR");
				// Times are read as text shaped like hh:mm, taking characters 0-2 for the hour and
				// 3-5 for the minutes.
				String hor = henv.substring(0,2);
				String min = henv.substring(3,5);					
				gcFecEntrVigor = Fechas.aGregorianCalendar(dia,mes,ano,hor,min);
										
				String fexp = rs.getString("FECHA_EXPIRACION");
				// A null expiry date leaves gcFecExpiracion null, which PeriodoVigencia treats as
				// a period with no end.
				if(fexp != null) {
					String hexp = rs.getString("HORA_EXPIRACION");
					ano = fexp.substring(0,4); 
					mes = fexp.substring(5,7);
					dia = fexp.substring(8,10);
					hor = hexp.substring(0,2);
					min = hexp.substring(3,5);
					gcFecExpiracion = Fechas.aGregorianCalendar(dia,mes,ano,hor,min);																														  							
				}
				
				periodoVigencia = new PeriodoVigencia(gcFecEntrVigor,gcFecExpiracion);				
			}
			
			// The success path disconnects and returns, so the trailing disconnect runs only after
			// an exception.
			agrsql.desconecta();
			atributos_cargados = true;
			return;
			
		} catch (SQLWarning e) { 
			Depuracion.informarExcepcion(e,"Error en agro.scabr.basico.Operacion.cargarAtributos(). \nSentencia SQL: '" + sql + "' \n" +
					"Cadena de conexión: " + (agrsql == null ? null : agrsql.getCadenaConexion()));
		} 
		catch (SQLException e) { 
			Depuracion.informarExcepcion(e,"Error en agro.scabr.basico.Operacion.cargarAtributos(). \nSentencia SQL: '" + sql + "' \n" +
					"Cadena de conexión: " + (agrsql == null ? null : agrsql.getCadenaConexion()));
		}
		catch(Exception e) {
			Depuracion.informarExcepcion(e,"Error en agro.scabr.basico.Operacion.cargarAtributos(). \nSentencia SQL: '" + sql + "' \n" +
					"Cadena de conexión: " + (agrsql == null ? null : agrsql.getCadenaConexion()));
		}
		if (agrsql != null) agrsql.desconecta();
	}
	
	public String getAtributoExtendido() 
	{
		String atrExtendido = null;
		AgroSql agrsql = null;
		
		try {
			// This may trigger cargarAtributos; if the type is still null, the resulting
			// NullPointerException is caught below and null is returned.
			String idTipoOperacion = getTipoOperacion().getId();									
			String sql  = "";
			ResultSet rs = null;	
			String bib_nscadat = DescripcionTrabajo.getPropiedad(DescripcionTrabajo.BIB_NSCADAT); 
									
			// PARA CADA TIPO DE OPERACION SE BUSCA UN POSIBLE REGISTRO
			// EN LA TABLA CORRESPONDIENTE
			agrsql = new AgroSql();
			
			// Only the category and forum types have a lookup; any other type leaves rs null and
			// returns null.
			if(idTipoOperacion.equals(TipoOperacion.TIPO_CATEGORIA_DOCUMENTO)) {
				// SI ES UNA OPERACION DE CATEGORIA DE DOCUMENTO
				// BUSCAR LA CATEGORIA ASOCIADA
				sql = "SELECT IDENT_CATEGORIA FROM " + bib_nscadat + ".CATEGORIAS_PUB_OPERACION " +  
					  "WHERE IDENT_OPERACION=CAST('" + escaparLiteral(id) + "' AS " + bib_nscadat + ".OPERACION)";
				rs = agrsql.sqlConsulta(sql);			
				if(rs.next()) {
					atrExtendido = rs.getString("IDENT_CATEGORIA");
				}
			}
			else if(idTipoOperacion.equals(TipoOperacion.TIPO_FORO)) {
				// SI ES UNA OPERACION DE FORO
				// BUSCAR EL FORO ASOCIADO
				sql = "SELECT IDENT_FORO FROM " + bib_nscadat + ".FOROS_OPERACION " +
					  "WHERE IDENT_OPERACION=CAST('" + escaparLiteral(id) + "' AS " + bib_nscadat  + ".OPERACION)";
				rs = agrsql.sqlConsulta(sql);
				
				if(rs.next()) {
					atrExtendido = rs.getString("IDENT_FORO");
				}
			}
						
			//Cerrar objetos SQL:
			if (rs != null)
				rs.close();
			
			agrsql.desconecta();
			
		} 
		catch (Exception e) {
			Depuracion.informarExcepcion(e,"Error en agro.scabr.basico.Operacion.getAtributoExtendido()");
			if (agrsql != null) agrsql.desconecta();
		}
		// Null when no row matched, the type has no lookup, or an error occurred.
		return atrExtendido;
	}
	
	//GET
	public String getDescripcion()
	{
		if(!atributos_cargados) cargarAtributos();
		return descripcion;		
	}
	
	public String getDescripcionAmpliada()
	{
		if(!atributos_cargados) cargarAtributos();
		return descripcionAmpliada;		
	}
		
	public String getId() {
		return id;
	}						
	
	public TipoOperacion getTipoOperacion()
	{
		if(!atributos_cargados) cargarAtributos();
		return tipoOperacion;
	}
	
	public PeriodoVigencia getPeriodoVigencia()
	{
		if(!atributos_cargados) cargarAtributos();
		return periodoVigencia;
	}
	
	//SET	
	public void setDescripcion(String newDescripcion)
	{
		// Setters do not mark attributes as loaded, so a later lazy getter can still overwrite
		// this value from the database.
		descripcion = newDescripcion;				
	}
	
	public void setDescripcionAmpliada(String newDescripcionAmpliada)
	{
		descripcionAmpliada = newDescripcionAmpliada;				
	}	
	
	public void setTipoOperacion(TipoOperacion newTipoOperacion)
	{
		tipoOperacion = newTipoOperacion;		
	}
	
	//OTROS	
	
	public static ArrayList getOperaciones() {
		// Passing null asks the procedure for operations of every type.
		return getOperaciones(null);
	}
	
	/**
	 * Calls PR_Operaciones_Vigentes with the type id and S, building one preloaded Operacion per
	 * returned row; any error makes the method return null instead of a list.
	 */
	public static ArrayList getOperaciones(TipoOperacion tipoOperacion) {
		
		AgroSql agrsql = null;
		ResultSet rs = null;
		CallableStatement cs = null;
		String proc = "{call PR_Operaciones_Vigentes(?,?)}";
		String bib_nscadat = DescripcionTrabajo.getPropiedad(DescripcionTrabajo.BIB_NSCADAT);
		ArrayList aOperaciones = new ArrayList();
		Operacion operacion=null;
		
		try{
			// The connection comes from AccesoEspecial rather than the library-based constructor
			// used elsewhere in this class.
			agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);								
			cs = agrsql.getCn().prepareCall(proc);
			// A null tipoOperacion is sent as an empty string.
			cs.setString(1,(tipoOperacion==null?"":tipoOperacion.getId()));
			cs.setString(2,"S");
			rs = cs.executeQuery();		

			while(rs.next()){
				operacion = new Operacion(rs.getString("IDOPE"),rs.getString("DESOPE"));
				operacion.setDescripcionAmpliada(rs.getString("DESAMOPE"));
				operacion.setTipoOperacion(new TipoOperacion(rs.getString("TIPOOPE")));
				// Marked loaded so getters return these values without a query; periodoVigencia is
				// left null.
				operacion.setAtributos_cargados(true);
				aOperaciones.add(operacion);
			}
			rs.close();
		} 
		catch(SQLException e){
			aOperaciones = null;
			Depuracion.informarExcepcion(e,"Error en agro.scabr.basico.Operacion.getOperaciones() \n" +
					"Procedimiento almacenado: [" + proc + "]\n" +
					"Cadena de conexión: '" + (agrsql == null ? null : agrsql.getCadenaConexion())+"'");
		} 
		catch(Exception e){ 
			aOperaciones = null;
			Depuracion.informarExcepcion(e,"Error en agro.scabr.basico.Operacion.getOperaciones() \n" +
					"Procedimiento almacenado: [" + proc + "]\n" +
					"Cadena de conexión: '" + (agrsql == null ? null : agrsql.getCadenaConexion())+"'");
		}
		
		// Runs on success and failure alike, since neither path returns early.
		if(agrsql!=null) agrsql.desconecta();
		return aOperaciones;
	}

	public boolean isAtributos_cargados() {
		return atributos_cargados;
	}

	public void setAtributos_cargados(boolean atributos_cargados) {
		this.atributos_cargados = atributos_cargados;
	}		
}
