package agro.scabr.basico;

import agro.capadatos.AgroSql;
import agro.depuracion.Depuracion;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.ArrayList;

/**
 * C&oacute;digo fuente AgroGIS: TipoUnidad.java
 * Definici&oacute;n de tipos de unidades organizativas.
 */
public class TipoUnidad implements Serializable {
    private String id; //Identificador (p.ej., 'GRANJA').
    private String descripcion; //Definici&oacute;n del tipo de unidad (p.ej., 'Granja').
    private String descripcionAmpliada; //Descripci&oacute;n ampliada del tipo de unidad.
    /**
     * This flag is serialized with the object, so a copy made after loading keeps the loaded
     * values and skips the query.
     */
    private boolean atributos_cargados = false;

    /**
     * Constructor por defecto. Crea un nuevo objeto TipoUnidad.
     *
     */
    public TipoUnidad () {
    }

    /**
     *
     * Crea un nuevo objeto TipoUnidad con un id indicado.
     *
     * @param String newId - Identificador del nuevo tipo de unidad (ver javadoc).
     */
    public TipoUnidad (String newId) {
        this.id = newId;
    }

    /**
     * Crea un nuevo objeto TipoUnidad con un id indicado.
     *
     * @param String newId - Identificador del nuevo TipoUnidad (ver javadoc).
     * @param String newDescripcion - Descripci&oacute;n del nuevo TipoUnidad (ver javadoc).
     */
    public TipoUnidad (String newId, String newDescripcion) {
        this.id = newId;
        this.descripcion = newDescripcion;
    }

    /**
     * Carga los atributos del tipo de unidad.
     *
     */
    public void cargarAtributos ()
    {
        AgroSql agrsql = null;
        // The description comes from the DESCRIPTIVO column. The parameter is cast to the column's
        // user-defined type TIPO_UND.
        StringBuffer sql = new StringBuffer(
          "SELECT DESCRIPTIVO, DESCR_AM_TIPO_UNIDAD ");
        sql.append(
          "FROM TIPOS_UNIDAD_ORGANIZATIVA ").
            append("WHERE TIPO_UNIDAD=" +
              "CAST(? AS TIPO_UND)");
        try {
            agrsql =
              new AgroSql(DescripcionTrabajo.getPropiedad("BIB_NSCADAT"));

            PreparedStatement ps = agrsql.getCn().prepareStatement(sql.toString());
            ps.setString(1, id);
            ResultSet rs = ps.executeQuery();
            // With no matching row, the fields keep their current values and the flag is still
            // set.
            if (rs.next()) {//s&oacute;lo debe haber un registro.
                this.descripcion         = rs.getString("DESCRIPTIVO");
                this.descripcionAmpliada =
                  rs.getString("DESCR_AM_TIPO_UNIDAD");
            }
            // Success returns here. The desconecta after the handlers runs only after an
            // exception.
            agrsql.desconecta();
            this.atributos_cargados = true;
            return;
        }
        catch (SQLWarning e) {
          Depuracion.informarExcepcion(e,
            "Error en agro.scabr.basico.TipoUnidad.cargarAtributos() "+
              "\nSentencia SQL: '"+sql+"' "+
                "\nCadena de conexi\u00f3n: "+(agrsql == null ? null : agrsql.getCadenaConexion()));
        }
        catch (SQLException e) {
          Depuracion.informarExcepcion(e,
            "Error en agro.scabr.basico.TipoUnidad.cargarAtributos() "+
              "\nSentencia SQL: '"+sql+"' "+
                "\nCadena de conexi\u00f3n: "+(agrsql == null ? null : agrsql.getCadenaConexion()));
        }
        catch (Exception e) {
          Depuracion.informarExcepcion(e,
            "Error en agro.scabr.basico.TipoUnidad.cargarAtributos() "+
              "\nSentencia SQL: '"+sql+"' "+
                "\nCadena de conexi\u00f3n: "+(agrsql == null ? null : agrsql.getCadenaConexion()));
        }
        if (agrsql != null) agrsql.desconecta();
    }

    /**
     * Obtiene el atributo descripcion del tipo de unidad.
     *
     * @return String - String con la descripci&oacute;n del tipo de unidad.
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
     * Obtiene el atributo descripcionAmpliada del tipo de unidad.
     * Carga los atributos del tipo de unidad.
     *
     * @return String - String con la descripci&oacute;n ampliada del tipo de unidad.
     */
    public String getDescripcionAmpliada () {
        // If loading fails, each call issues the query again.
        if (!this.atributos_cargados) {
            this.cargarAtributos();
        }
        return this.descripcionAmpliada;
    }

    /**
     * Obtiene el id del objeto TipoUnidad.
     *
     * @return String - Id del objeto TipoUnidad.
     */
    public String getId () {
        return this.id;
    }

    /**
     * Obtiene los attributos adicionales de la unidad.
     *
     * @return ArrayList - Objetos AtributoAdicional, o null si hay error.
     */
    public ArrayList getNombresAtributosAdicionales () {
        AgroSql agrsql = null;
        ResultSet rs = null;
        CallableStatement cs = null;

        // The first parameter is this unit type's id. The fourth, "S", limits the result as noted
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
              atributoAdicional = new AtributoAdicional(nombre, tipo, udt, longitud);
              aAtributos.add(atributoAdicional);
            }
            rs.close();
        }
        catch (SQLException e) {
            // A failure gives null, while no attributes gives an empty list, so callers must test
            // for null.
            aAtributos = null;
            Depuracion.informarExcepcion(e,
              "Error en agro.scabr.basico.TipoUnidad.getNombresAtributosAdicionales() "+
                "\nProcedimiento almacenado: ["+proc+"]"+
                  "\nCadena de conexi\u00f3n: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'");
        }
        catch (Exception e) {
            aAtributos = null;
            Depuracion.informarExcepcion(e,
              "Error en agro.scabr.basico.TipoUnidad.getNombresAtributosAdicionales() "+
                "\nProcedimiento almacenado: ["+proc+"]"+
                  "\nCadena de conexi\u00f3n: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'");
        }
        // The connection is closed on both paths. The callable statement is not closed explicitly.
        if (agrsql != null) agrsql.desconecta();
        return aAtributos;
    }

    /**
     * Obtiene las tablas de los attributos adicionales de la unidad.
     *
     * @return ArrayList - Nombres de las tablas con atributos adicionales.
     */
    public ArrayList getTablasAtributosAdicionales () {
        AgroSql agrsql = null;
        ResultSet rs = null;
        CallableStatement cs = null;

        String proc = "{call PR_TABLAS_ATR_ADIC_UND(?,?)}";

        String bib_nscadat =
            DescripcionTrabajo.getPropiedad("BIB_NSCADAT");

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
            // Null means failure. An empty list means the procedure returned no tables.
            aTablas = null;
            Depuracion.informarExcepcion(e,
              "Error en agro.scabr.basico.TipoUnidad.getTablasAtributosAdicionales() "+
                "\nProcedimiento almacenado: ["+proc+"]"+
                  "\nCadena de conexi\u00f3n: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'");
        }
        catch (Exception e) {
            aTablas = null;
            Depuracion.informarExcepcion(e,
              "Error en agro.scabr.basico.TipoUnidad.getTablasAtributosAdicionales() "+
                "\nProcedimiento almacenado: ["+proc+"]"+
                  "\nCadena de conexi\u00f3n: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'");
        }
        if (agrsql != null) agrsql.desconecta();
        return aTablas;
    }

    /**
     * Indica si el tipo de unidad tiene asignado el atributo adicional
     * que se pasa como par&aacute;metro.
     *
     * @param AtributoAdicional - Atributo adicional que se desea consultar.
     * @return boolean - true si el atributo adicional pertenece al tipo de unidad,
     *  false en otro caso o si hay error.
     */
    public boolean isInAtributosAdicionales (AtributoAdicional atributoAdicional) {
          AgroSql agrsql = null;
          // "N" stays when the query returns no row, so that case yields false.
          String ret = "N";
          ResultSet rs = null;
          String bib_nscadat =
            DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
          try {
              agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
              //La funci&oacute;n devuelve 'S' o 'N'.
              PreparedStatement ps = agrsql.getCn().prepareStatement(
                "SELECT F_TIENE_ATRIBUTO_ADIC_UND"+
                  "(CAST(? AS TIPO_UND), CAST(? AS NOMCAMPO)) "+
                      "AS TIENE_ATRIBUTO FROM SYSIBM.SYSDUMMY1 ");
              ps.setString(1, this.id);
              // A null atributoAdicional throws here, and the handler returns false.
              ps.setString(2, atributoAdicional.getNombre());
              rs = ps.executeQuery();
              if (rs.next()) {
                  // If the function returns SQL NULL, ret becomes null and equals throws. The
                  // handler then closes the connection and returns false.
                  ret = rs.getString("TIENE_ATRIBUTO");
              }
              rs.close();
              agrsql.desconecta();
              // Only the exact, case-sensitive value "S" counts as true.
              return ret.equals("S");
          }
          catch (Exception e) {
              Depuracion.informarExcepcion(e,
                "Error en agro.scabr.basico.TipoUnidad.isInAtributosAdicionales().");
              if (agrsql != null) agrsql.desconecta();
              return false;
          }
      }
}
