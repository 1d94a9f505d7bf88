package agro.scabr.basico;

import agro.capadatos.AgroSql;
import agro.depuracion.Depuracion;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;

/**
 * C&oacute;digo fuente AgroGIS: TipoOrganizacion.java
 */
public class TipoOrganizacion implements Serializable {
  private String id; //Identificador (p.ej., 'INTERNA')
  private String descripcion; //Definici&oacute;n del tipo de organizaci&oacute;n (p.ej., 'Organizaci&oacute;n interna de la empresa')
  private String descripcionAmpliada; //Descripci&oacute;n ampliada del tipo de organizaci&oacute;n.
  /**
   * This flag is serialized with the object, so a copy made after loading will not query again.
   */
  private boolean atributos_cargados = false;

  //Constantes para los tipos de organizaci&oacute;n.
  public static final String TIPO_INTERNO = "INTERNA"; //Organizaci&oacute;n interna de la empresa.
  public static final String TIPO_EXTERNA = "EXTERNA"; //Organizaci&oacute;n externa a la empresa
  public static final String TIPO_PERICIAL = "PERICIAL"; //Para el tejido pericial.
  public static final String TIPO_RAIZ = "RAIZ";

  /**
   * Constructor por defecto. Crea un nuevo objeto TipoOrganizacion.
   *
   */
  public TipoOrganizacion () {
  }

  /**
   *
   * Crea un nuevo objeto TipoOrganizacion con un id indicado.
   *
   * @param String newId - Identificador del nuevo tipo de organizaci&oacute;n (ver javadoc).
   */
  public TipoOrganizacion (String newId) {
      this.id = newId;
  }

  /**
   * Crea un nuevo objeto TipoOrganizacion con un id indicado.
   *
   * @param String newId - Identificador del nuevo Tipo de Organizaci&oacute;n (ver javadoc).
   * @param String newDescripcion - Descripci&oacute;n del nuevo Tipo de Organizaci&oacute;n (ver javadoc).
   */
  public TipoOrganizacion (String newId, String newDescripcion) {
      this.id = newId;
      this.descripcion = newDescripcion;
  }

  /**
   * Carga los atributos del tipo de organizaci&oacute;n.
   *
   */
  public void cargarAtributos () {
    AgroSql agrsql = null;
    // The parameter is cast to TIPO_ORG to match the column's user-defined type.
    StringBuffer sql = new StringBuffer(
      "SELECT DESCR_TIPO_ORGANIZ, DESCR_AM_TIPO_ORGANIZ ");
    sql.append(
      "FROM TIPOS_ORGANIZACION ").
        append("WHERE TIPO_ORGANIZACION=" +
          "CAST(? AS TIPO_ORG)"); //El identificador se pasa como par&aacute;metro.
    try {
      agrsql =
        new AgroSql(DescripcionTrabajo.getPropiedad("BIB_NSCADAT"));
      PreparedStatement ps = agrsql.getCn().prepareStatement(sql.toString());
      ps.setString(1, id);
      ResultSet rs = ps.executeQuery();
      // With no matching row, both descriptions keep their current values and the flag is still
      // set.
      if (rs.next()) {//s&oacute;lo debe haber un registro.
        this.descripcion             =   rs.getString("DESCR_TIPO_ORGANIZ");
        this.descripcionAmpliada     =
          rs.getString("DESCR_AM_TIPO_ORGANIZ");
      }
      // Success returns here. The desconecta after the handlers runs only after an exception.
      agrsql.desconecta();
      this.atributos_cargados = true;
      return;
    }
    catch (SQLWarning e) {
      Depuracion.informarExcepcion(e,
        "Error en agro.scabr.basico.TipoOrganizacion.cargarAtributos() "+
          "\nSentencia SQL: '"+sql+"' "+
            "\nCadena de conexi\u00f3n: "+(agrsql == null ? null : agrsql.getCadenaConexion()));
    }
    catch (SQLException e) {
      Depuracion.informarExcepcion(e,
        "Error en agro.scabr.basico.TipoOrganizacion.cargarAtributos() "+
          "\nSentencia SQL: '"+sql+"' "+
            "\nCadena de conexi\u00f3n: "+(agrsql == null ? null : agrsql.getCadenaConexion()));
    }
    catch (Exception e) {
      Depuracion.informarExcepcion(e,
        "Error en agro.scabr.basico.TipoOrganizacion.cargarAtributos() "+
          "\nSentencia SQL: '"+sql+"' "+
            "\nCadena de conexi\u00f3n: "+(agrsql == null ? null : agrsql.getCadenaConexion()));
    }
    if (agrsql != null) agrsql.desconecta();
  }

  /**
   * Obtiene el atributo descripcion del tipo de organizaci&oacute;n.
   *
   * @return String - String con la descripci&oacute;n del tipo de organizaci&oacute;n.
   */
  public String getDescripcion () {
      // The first call replaces a description given to the constructor with the database value
      // whenever a row is found.
      if (!this.atributos_cargados) {
          this.cargarAtributos();
      }
      return this.descripcion;
  }

  /**
   * Obtiene el atributo descripcionAmpliada del tipo de organizaci&oacute;n.
   * Carga los atributos del tipo de organizaci&oacute;n.
   *
   * @return String - String con la descripci&oacute;n ampliada del tipo de organizaci&oacute;n.
   */
  public String getDescripcionAmpliada () {
      if (!this.atributos_cargados) {
          this.cargarAtributos();
      }
      return this.descripcionAmpliada;
  }

  /**
   * Obtiene el id del objeto TipoOrganizacion.
   *
   * @return String - Id del objeto TipoOrganizacion.
   */
  public String getId () {
      return this.id;
  }

}
