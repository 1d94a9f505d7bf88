package agro.scabr.basico;

import agro.capadatos.AgroSql;
import agro.depuracion.Depuracion;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;

/**
 * C&oacute;digo fuente AgroGIS: TipoOperacion.java
 */
public class TipoOperacion {
    private String id; //Identificador (p.ej., 'FORO')
    private String descripcion; //Definici&oacute;n de la operaci&oacute;n (p.ej., 'Foro')
    private String descripcionAmpliada; //Descripci&oacute;n ampliada de la operaci&oacute;n.
    /**
     * Set only after the query succeeds, even when no row matched. A failed load leaves it false,
     * so the next lazy getter queries again.
     */
    private boolean atributos_cargados = false;

    //Constantes para los tipos de operaci&oacute;n.
    public static final String TIPO_FORO = "FORO";
    public static final String TIPO_CATEGORIA_DOCUMENTO = "CATEGORIA_DOCUMENTO";
    public static final String TIPO_SERVICIOWEB = "SERVICWEB";

    /**
     * Constructor por defecto. Crea un nuevo objeto TipoOperacion.
     */
    public TipoOperacion () {
    }

  /**
   *
   * Crea un nuevo objeto TipoOperacion con un id indicado.
   * @param String newId - Identificador del nuevo tipo de operaci&oacute;n
   * (ver javadoc).
   */
  public TipoOperacion (String newId) {
      this.id = newId;
  }

  /**
   * Crea un nuevo objeto TipoOperacion con un id indicado.
   * @param String newId - Identificador del nuevo Tipo de Operaci&oacute;n (ver javadoc).
   * @param String newDescripcion - Descripci&oacute;n del nuevo Tipo de Operaci&oacute;n (ver javadoc).
   */
  public TipoOperacion (String newId, String newDescripcion) {
      this.id = newId;
      this.descripcion = newDescripcion;
  }

  /**
   * Carga los atributos del tipo de operaci&oacute;n.
   *
   */
  public void cargarAtributos () {
      AgroSql agrsql = null;
      // The parameter is cast to the column's user-defined type TIPO_OPERA so the comparison is
      // accepted.
      StringBuffer sql = new StringBuffer(
        "SELECT DESCR_TIPO_IOPERACION, DESCR_AM_TIPO_OPERACION ");
      sql.append(
        "FROM TIPOS_OPERACION ").
          append("WHERE IDENT_TIPO_OPERACION=" +
            "CAST(? AS TIPO_OPERA)");
    try {
      agrsql =
        new AgroSql(DescripcionTrabajo.getPropiedad("BIB_NSCADAT"));

      PreparedStatement ps = agrsql.getCn().prepareStatement(sql.toString());
      ps.setString(1, id);
      ResultSet rs = ps.executeQuery();
      // With no matching row, descripcion keeps its constructor value and descripcionAmpliada
      // stays null, yet the flag is still set.
      if (rs.next()) {//s&oacute;lo debe haber un registro.
        this.descripcion             =   rs.getString("DESCR_TIPO_IOPERACION");
        this.descripcionAmpliada     =
          rs.getString("DESCR_AM_TIPO_OPERACION");
      }
      // On success the connection is closed and the method returns here, so the desconecta after
      // the handlers runs only after an exception.
      agrsql.desconecta();
      this.atributos_cargados = true;
      return;
    }
    catch (SQLWarning e) {
      Depuracion.informarExcepcion(e,
        "Error en agro.scabr.basico.TipoOperacion.cargarAtributos() "+
          "\nSentencia SQL: '"+sql+"' "+
            "\nCadena de conexi\u00f3n: "+(agrsql == null ? null : agrsql.getCadenaConexion()));
    }
    catch (SQLException e) {
      Depuracion.informarExcepcion(e,
        "Error en agro.scabr.basico.TipoOperacion.cargarAtributos() "+
          "\nSentencia SQL: '"+sql+"' "+
            "\nCadena de conexi\u00f3n: "+(agrsql == null ? null : agrsql.getCadenaConexion()));
    }
    catch (Exception e) {
      Depuracion.informarExcepcion(e,
        "Error en agro.scabr.basico.TipoOperacion.cargarAtributos() "+
          "\nSentencia SQL: '"+sql+"' "+
            "\nCadena de conexi\u00f3n: "+(agrsql == null ? null : agrsql.getCadenaConexion()));
    }
    if (agrsql != null) agrsql.desconecta();
  }

  /**
   * Obtiene el atributo <i>descripcion</i> del tipo de operaci&oacute;n.
   * @return String - String con la descripci&oacute;n del tipo de operaci&oacute;n.
   */
  public String getDescripcion () {
      // Unlike getDescripcionAmpliada, this does not load from the database. It returns the
      // constructor value until something calls cargarAtributos.
      return this.descripcion;
  }

  /**
   * Obtiene el atributo descripcionAmpliada del tipo de operaci&oacute;n.
   * Carga los atributos del tipo de operaci&oacute;n.
   * @return String - String con la descripci&oacute;n ampliada del tipo de operaci&oacute;n.
   */
  public String getDescripcionAmpliada () {
      // If loading fails, each call issues the query again.
      if (!this.atributos_cargados) {
          this.cargarAtributos();
      }
      return this.descripcionAmpliada;
  }

  /**
   * Obtiene el id del objeto TipoOperacion.
   *
   * @return String - Id del objeto TipoOperacion.
   */
  public String getId () {
      return this.id;
  }

  /**
   * Obtiene los atributos extendidos del tipo de operaci&oacute;n.
   * @return ArrayList - Objetos AtributoAdicional, o null si hay error.
   */
  public ArrayList getNombresAtributosExtendidos () {
      AgroSql agrsql = null;
      ResultSet rs = null;
      CallableStatement cs = null;
      // The first parameter is this operation type's id. The fourth, "S", is the filter described
      // below.
      String proc = "{call PR_ATRIB_ADIC_UNIDAD(?,?,?,?)}";
      String bib_nscadat =
        DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
      String nombre = "";
      String tipo = "";
      String udt = "";
      ArrayList aAtributos = new ArrayList();
      AtributoAdicional atributoAdicional = null;
      try {
          agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
          cs = agrsql.getCn().prepareCall(proc);
          cs.setString(1,this.getId());
          cs.setString(2,"");
          cs.setString(3,"");
          cs.setString(4,"S"); //S&oacute;lo atributos para los que est&eacute;n operativos las tablas y
                               //disparadores (triggers).
          rs = cs.executeQuery();
          while (rs.next()) {
            nombre = rs.getString("NOMBRE");
            tipo = rs.getString("TIPO");
            udt = rs.getString("UDT");
            // getInt returns 0 when LONGITUD is SQL NULL.
            int longitud = rs.getInt("LONGITUD");
            atributoAdicional =
              new AtributoAdicional(nombre, tipo, udt, longitud);
            aAtributos.add(atributoAdicional);
          }
          rs.close(); 
      }
      catch (SQLException e) {
          // A failure gives null, while no rows gives an empty list, so callers must test for
          // null.
          aAtributos = null;
          Depuracion.informarExcepcion(e,
            "Error en agro.scabr.basico.TipoOperacion.getNombresAtributosExtendidos() "+
              "\nProcedimiento almacenado: ["+proc+"]"+
                "\nCadena de conexi\u00f3n: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'");
      }
      catch (Exception e) {
          aAtributos = null;
          Depuracion.informarExcepcion(e,
            "Error en agro.scabr.basico.TipoOperacion.getNombresAtributosExtendidos() "+
              "\nProcedimiento almacenado: ["+proc+"]"+
                "\nCadena de conexi\u00f3n: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'");
      }
      // The connection is closed on both paths. The callable statement is not closed explicitly.
      if (agrsql != null) agrsql.desconecta();
      return aAtributos;
  }

  /**
   * Obtiene las tablas de los attributos extendidos del tipo de operaci&oacute;n.
   * @return ArrayList - Nombres de las tablas con atributos extendidos.
   */
  public ArrayList getTablasAtributosExtendidos () {
      AgroSql agrsql = null;
      ResultSet rs = null;
      CallableStatement cs = null;
      String proc = "{call PR_TABLAS_ATR_EXT_OPE(?,?)}";
      String bib_nscadat =
       DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
      // This list is returned empty when the procedure yields no rows, and is replaced with null
      // on any error.
      ArrayList aTablas = new ArrayList();
      try {
        agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
        cs = agrsql.getCn().prepareCall(proc);
        cs.setString(1,this.getId());
        cs.setString(2,"S"); //S&oacute;lo atributos para los que est&eacute;n operativos las tablas y
                             //disparadores (triggers).
        rs = cs.executeQuery();
        while (rs.next()) {
            aTablas.add(rs.getString("NOMBRE_TABLA"));
        }
        rs.close();
      }
      catch (SQLException e) {
          aTablas = null;
          Depuracion.informarExcepcion(e,
            "Error en agro.scabr.basico.TipoOperacion.getTablasAtributosExtendidos() "+
              "\nProcedimiento almacenado: ["+proc+"]"+
                "\nCadena de conexi\u00f3n: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'");
      }
      catch (Exception e) {
          aTablas = null;
          Depuracion.informarExcepcion(e,
            "Error en agro.scabr.basico.TipoOperacion.getTablasAtributosExtendidos() "+
              "\nProcedimiento almacenado: ["+proc+"]"+
                "\nCadena de conexi\u00f3n: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'");
      }
      if (agrsql != null) agrsql.desconecta();
      return aTablas;
  }

}
