package agro.scabr.basico;

import agro.capadatos.AgroSql;
import agro.codigos.NifCif;
import agro.depuracion.Depuracion;
import agro.estructuras.Nodo;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Representación de la <b>entidad básica</b> Unidad Organizativa, perteneciente de una determinada <b>organización</b> (ya sea interna o externa) 
 * con una determinada función (Proveedores, Clientes, Controles de gestión, etc)
 * 
 * <p>Soporta también jerarquías, de uno o varios niveles, mediante el atributo unidadPadre.
 */
public class Unidad implements Serializable{

    private String id;
    private String descripcion;
    private TipoOrganizacion tipoOrganizacion;
    private TipoUnidad tipoUnidad;
    private Usuario trabajadorJefe; 
    private DatosUbicacion datosUbicacion;
    private DatosContacto datosContacto;
    private NifCif nifCif;
    private Unidad unidadPadre;

    //  indica si está ya cargadas de BBDD la mayoría de los atributos de la clase (excepto datosContacto y datosUbicacion)
    private boolean atributos_cargados = false;
    
    /**
     * The id stays null here, so every lazy getter sends a null id to the procedure unless the
     * attributes are set and the load flag is raised first.
     */
    public Unidad() {
    }
    
    /**
     * Constructor de la clase Unidad, que utilizará carga tardía para obtener el resto de los atributos de la clase
     * @param  newId MANDATORIO id de la unidad organizativa
    */
    public Unidad(String newId) {
      this.id = newId;
    }
    
    /**
     * Constructor de la clase Unidad, que utilizará carga tardía para obtener el resto de los atributos de la clase
     * @param newId MANDATORIO id de la unidad
     * @param newDescripcion MANDATORIO descripción de la unidad
    */
    public Unidad(String newId, String newDescripcion) {
      this.id = newId;
      this.descripcion = newDescripcion;
    }
    
    /**
     * Constructor de la clase Unidad, que utilizará carga tardía únicamente para obtener el tipoOrganizacion, 
     * tipoUnidad, trabajador jefe y NIF/CIF
     * @param newId MANDATORIO id de la unidad
     * @param newDescripcion MANDATORIO descripción de la unidad
     * @param newUnidadPadre MANDATORIO unidad de la que depende
    */
    public Unidad(String newId, String newDescripcion, Unidad newUnidadPadre) {
        this.id = newId;
        this.descripcion = newDescripcion;
        this.unidadPadre = newUnidadPadre;        
    }
    
    
  /**
   * Método utilizado como carga tardía, que obtiene todos los atributos básicos de la Unidad Organizativa (excepto datos de
   * ubicación y contacto)
   */
    public void cargarAtributos() {     
      AgroSql agrsql = null;
      String proc_unidad = "{call PR_DATOS_UNIDAD(?,?)}";
      //  ahora sí, la consulta
      try {
        // obtener bib_nscadat
        String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
        agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);

        CallableStatement cs = agrsql.getCn().prepareCall(proc_unidad);
        cs.setString(1, id);
        cs.setString(2, "S");
        ResultSet rs = cs.executeQuery();

        if (rs.next()) {
          this.tipoOrganizacion = new TipoOrganizacion(rs.getString("TIPO_ORGANIZACION"));
          this.tipoUnidad = new TipoUnidad(rs.getString("TIPO_UNIDAD"));
          // This overwrites any description passed to a constructor with the stored value. The
          // first lazy getter call on a two- or three-argument instance can therefore change what
          // getDescripcion() returns.
          this.descripcion = rs.getString("DESCRIPTIVO");          
          
          // When the column is null the field is left as it was, not cleared, so a head placed
          // earlier with setTrabajadorJefe() survives the load.
          if (rs.getString("TRABAJADORJEFE")!=null)
            this.trabajadorJefe =  new Usuario(rs.getString("TRABAJADORJEFE"),"");
          
          // This is assigned on every loaded row, even when IDENT_UNIDAD_PADRE is null. So it
          // replaces any parent given to the three-argument constructor, and getUnidadPadre()
          // never returns null after a row is found.
          this.unidadPadre =  new Unidad(rs.getString("IDENT_UNIDAD_PADRE"));

          if (rs.getString("NIF_EMPRESA")!=null)
            this.nifCif = new NifCif(rs.getString("NIF_EMPRESA"));
        }
        rs.close();
        // This is reached only when no exception was thrown. A unit with no row is still marked as
        // loaded, keeping its constructor description and null types, head and NIF/CIF.
        atributos_cargados = true;
      }
      catch (Exception e) {
        Depuracion.informarExcepcion(e,
                                     "Error en agro.scabr.basico.Unidad.cargarAtributos() \n" +
                                     "Procedimiento" + proc_unidad +
                                     "' \nCadena de conexión: " +
                                     (agrsql == null ? null : agrsql.getCadenaConexion()));
      }

      // The connection is released outside the try, so it runs after both a successful and a
      // failed query. A failure inside getConexionSystem leaves agrsql null and nothing to
      // release.
      if (agrsql != null)
        agrsql.desconecta();
    }

    /**
     * Carga única y exclusivamente los datos de contacto de la Unidad Organizativa
     *
     */
   public void cargarAtributosContacto() {
      AgroSql agrsql = null;
      String proc_unidad_contacto = "{call PR_Datos_Contacto_Uni(?,?)}";

      //  ahora sí, la consulta
      try {
        // obtener bib_nscadat
        String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
        agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);

        CallableStatement cs = agrsql.getCn().prepareCall(proc_unidad_contacto);

        cs.setString(1, id);
        cs.setString(2, "S");

        ResultSet rs = cs.executeQuery();

        // Only the first row is used. With no row the previous datosContacto is kept, and each
        // call queries again, because the load flag does not cover contact data.
        if (rs.next()) {
          DatosContacto dc = new DatosContacto();
          dc.setUnidad(new Unidad(rs.getString("Ident_Unidad")));
          dc.setTelefono(rs.getString("Numero_Telefono"));
          dc.setExtension(rs.getString("Extension_Telefonica"));
          dc.setMovil(rs.getString("Telefono_Movil"));
          dc.setFax(rs.getString("Numero_Fax"));
          dc.setEmail(rs.getString("Cuenta_Correo"));
          dc.setDescriptivo(rs.getString("Persona_Contacto"));
          dc.setCargo(rs.getString("Persona_Contacto"));
          this.datosContacto = dc;
        }
        rs.close();
      } 
      catch (Exception e) {
        Depuracion.informarExcepcion(e,
             "Error en agro.scabr.basico.Unidad.cargarAtributosContacto() \n" +
             "Procedimiento" +
             proc_unidad_contacto + "' \nCadena de conexión: " + (agrsql == null ? null : agrsql.getCadenaConexion()));
      }
      if (agrsql != null)
        agrsql.desconecta();
    }


    /**
     * Carga única y exclusivamente los datos de ubicación de la Unidad Organizativa
     */
   public void cargarAtributosUbicacion() {
      AgroSql agrsql = null;
      String proc_unidad_ubicacion = "{call PR_Datos_Ubicacion_Uni(?,?)}";

      try {
        // obtener bib_nscadat
        String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
        agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);

        CallableStatement cs = agrsql.getCn().prepareCall(proc_unidad_ubicacion);

        cs.setString(1, id);
        cs.setString(2, "S");

        ResultSet rs = cs.executeQuery();

        // Only the first row is used. With no row the previous datosUbicacion is kept, and each
        // call queries again, because the load flag does not cover location data.
        if (rs.next()) {
          DatosUbicacion du=new DatosUbicacion();
          du.setUnidad(new Unidad(rs.getString("Ident_Unidad")));
          du.setTipoVia(rs.getString("Cod_Via_Publica"));
          du.setDireccion(rs.getString("Direccion"));
          du.setDireccionComplementaria(rs.getString("Direccion_Complementaria"));
          du.setProvincia(rs.getString("Cod_Provincia"));
          du.setLocalidad(rs.getString("Localidad_Municipio"));
          du.setCodPostal(rs.getString("Cod_Postal"));
          du.setTelefono(rs.getString("Numero_Telefono"));
          du.setFax(rs.getString("Numero_Fax"));
          this.datosUbicacion = du;
          }
        rs.close();
      } 
      catch (Exception e) {
        Depuracion.informarExcepcion(e,
             "Error en agro.scabr.basico.Unidad.cargarAtributosUbicacion() \n"+
             "Procedimiento"+
             proc_unidad_ubicacion+"' \nCadena de conexión: "+
             (agrsql == null ? null : agrsql.getCadenaConexion()));
      }          

      if (agrsql != null) {agrsql.desconecta();}
    }
    

    /**
     * Carga la lista de unidades organizativas como "nodos" de árbol
     * @return <code>ArrayList</code> nodos
     */
    static public ArrayList cargarNodos() {
        ArrayList aNodos = new ArrayList();
        String esquema = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
        // concatenar 
        String tUnidades = esquema + ".UNIDADES_ORGANIZATIVAS";
        String tTiposUnidad = esquema + ".TIPOS_UNIDAD_ORGANIZATIVA";
        String sql = "SELECT IDENT_UNIDAD, IDENT_UNIDAD_PADRE, " +
                      tUnidades + ".DESCRIPTIVO AS DESC_UNIDAD, " +
                      tTiposUnidad + ".DESCRIPTIVO AS TIPO_UNIDAD, FECHA_BAJA_AUD " +
                      "FROM " + tUnidades + " LEFT JOIN " + tTiposUnidad +
                      " ON " + tUnidades + ".TIPO_UNIDAD=" + tTiposUnidad + ".TIPO_UNIDAD " +
                      "ORDER BY " + tUnidades + ".DESCRIPTIVO";
        
        AgroSql agrsql = null;
        try {
            agrsql = new AgroSql();
            // Unlike the other queries in this class, this one uses a plain new AgroSql() and
            // qualifies both tables with the BIB_NSCADAT schema inside the SQL text itself.
            ResultSet rs = agrsql.sqlConsulta(sql);
            
            String id;
            String idPadre = null;
            Nodo nodo = null;
            while (rs.next()){
                id=rs.getString("IDENT_UNIDAD");
                idPadre = rs.getString("IDENT_UNIDAD_PADRE");
                // trim() throws on a null DESC_UNIDAD. The catch then logs it and the method still
                // returns the nodes added before that row, not null as the other list methods do.
                // The parent node is built even when IDENT_UNIDAD_PADRE is null.
                nodo = new Nodo(id, new Nodo(idPadre), rs.getString("DESC_UNIDAD").trim() ,"", true);
                // For example, a type of "Proveedores  " gives the tooltip "Tipo: Proveedores",
                // and a null type gives "Tipo: ".
                nodo.setToolTip("Tipo: " + (rs.getString("TIPO_UNIDAD") == null ? "" : rs.getString("TIPO_UNIDAD").trim()));
                // si ha sido dada de baja, marcarla con el estilo de error
                if(rs.getString("FECHA_BAJA_AUD")!=null) {
                    nodo.setEstilo("Error");
                    // This appends to the tooltip set just above, so a withdrawn unit reads, for
                    // example, "Tipo: Proveedores (BAJA)".
                    nodo.setToolTip(nodo.getToolTip()+ " (BAJA)");
                }
                aNodos.add(nodo);
            }
            rs.close();
        }
        catch (Exception e) {
          Depuracion.informarExcepcion(e,
                                       "Error en agro.scabr.basico.Unidad.cargarNodos()");
        }
        if (agrsql != null)
          agrsql.desconecta();
        return(aNodos);
    }
    
    /**
     * Obtiene los atributos adicionales de la unidad, para el identificador indicado
     * @param  nombreAtributo nombre del atributo adicional que se quiere obtener
     * @return ArrayList atributos objetos <code>AtributoAdicional</code> con los atributos especificados
     */
    public ArrayList getAtributoAdicional(String nombreAtributo) {
        // declaración de objetos para el acceso a la BBDD       
        AgroSql agrsql = null;
        ResultSet rs = null; 
        CallableStatement cs = null;
        
        String proc = "{call PR_ATRIB_ADIC_UNIDAD(?,?,?,?)}";
        
        //  obtener parámetros globales
        String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
        
        // datos devueltos por el procedimiento
        String nombre = "";
        String valor = "";
        String tipo = ""; 
        String udt = ""; 
        ArrayList aAtributos = new ArrayList();
        AtributoAdicional atributoAdicional = null;
        
        try {
            //  ahora sí, la consulta
            agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
            cs = agrsql.getCn().prepareCall(proc);
            // getTipoUnidad() may itself run cargarAtributos(), which opens and releases its own
            // connection while this one is open. If the unit has no stored type, the
            // NullPointerException goes to the generic catch and the method returns null.
            cs.setString(1, this.getTipoUnidad().getId());
            cs.setString(2, this.getId());
            cs.setString(3, nombreAtributo);
            cs.setString(4, "S");  // EXCLUIR INVALIDOS
            
            rs = cs.executeQuery();
            while (rs.next())  {
                nombre = rs.getString("NOMBRE");
                valor = rs.getString("VALOR");
                tipo = rs.getString("TIPO");
                udt = rs.getString("UDT");
                int longitud = rs.getInt("LONGITUD");

                int numOcurrencia = rs.getInt("NUM_OCU");
                int totOcurrencias = rs.getInt("TOT_OCU");

                atributoAdicional = new AtributoAdicional(nombre,valor, tipo, udt, longitud, numOcurrencia, totOcurrencias);
                aAtributos.add(atributoAdicional);
            }
            rs.close();
        }
        catch (SQLException e) {
            // Callers must tell the two outcomes apart. null means the query failed, while an
            // empty list means it succeeded with no matching attributes.
            aAtributos = null;
            Depuracion.informarExcepcion(e,
                    "Error en agro.scabr.basico.Unidad.getAtributoAdicional() \n" +
                    "Procedimiento almacenado: [" + proc + "]\n" +
                    "Cadena de conexión: '" + (agrsql == null ? null : agrsql.getCadenaConexion()) + "'");
        }
        catch (Exception e) {
            aAtributos = null;
            Depuracion.informarExcepcion(e,
                    "Error en agro.scabr.basico.Unidad.getAtributoAdicional() \n" +
                    "Procedimiento almacenado: [" + proc + "]\n" +
                    "Cadena de conexión: '" + (agrsql == null ? null : agrsql.getCadenaConexion()) + "'");
        }
        if (agrsql != null)
            agrsql.desconecta();  
        
        return aAtributos;
    }

    /**
     * Obtiene todos los atributos adicionales de la unidad
     * @return ArrayList atributos objetos <code>AtributoAdicional</code> con los atributos de la unidad
     */     
    public ArrayList getAtributosAdicionales() {
        // declaración de objetos para el acceso a la BBDD       
        AgroSql agrsql = null;
        ResultSet rs = null; 
        CallableStatement cs = null;
        
        String proc = "{call PR_ATRIB_ADIC_UNIDAD(?,?,?,?)}";
        
        //  obtener parámetros globales
        String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");
        
        // datos devueltos por el procedimiento
        String nombre = "";
        String valor = "";
        String tipo = ""; 
        String udt = ""; 
        ArrayList aAtributos = new ArrayList();
        AtributoAdicional atributoAdicional = null;
        
        try {
            //  ahora sí, la consulta
            agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
            cs = agrsql.getCn().prepareCall(proc);
            cs.setString(1, this.getTipoUnidad().getId());
            cs.setString(2, this.getId());
            // The third argument is the only difference from getAtributoAdicional(); everything
            // else, including the null-on-failure result, is the same.
            cs.setString(3, "");
            cs.setString(4, "S");  // EXCLUIR INVALIDOS
            
            rs = cs.executeQuery();
            while (rs.next())  {
                nombre = rs.getString("NOMBRE");
                valor = rs.getString("VALOR");
                tipo = rs.getString("TIPO");
                udt = rs.getString("UDT");
                int longitud = rs.getInt("LONGITUD");

                int numOcurrencia = rs.getInt("NUM_OCU");
                int totOcurrencias = rs.getInt("TOT_OCU");

                atributoAdicional = new AtributoAdicional(nombre,valor, tipo, udt, longitud, numOcurrencia,totOcurrencias);
                aAtributos.add(atributoAdicional);
            }
            rs.close();
        }
        catch (SQLException e) {
            aAtributos = null;
            Depuracion.informarExcepcion(e,
                    "Error en agro.scabr.basico.Unidad.getAtributosAdicionales() \n" +
                    "Procedimiento almacenado: [" + proc + "]\n" +
                    "Cadena de conexión: '" + (agrsql == null ? null : agrsql.getCadenaConexion()) + "'");
        }
        catch (Exception e) {
            aAtributos = null;
            Depuracion.informarExcepcion(e,
                    "Error en agro.scabr.basico.Unidad.getAtributosAdicionales() \n" +
                    "Procedimiento almacenado: [" + proc + "]\n" +
                    "Cadena de conexión: '" + (agrsql == null ? null : agrsql.getCadenaConexion()) + "'");
        }
        if (agrsql != null) 
            agrsql.desconecta();  
        
        return aAtributos;
    }
        
    /**
     * Devuelve los datos de contacto de la Unidad Organizativa, cargados previamente con <code>cargarAtributosContacto()</code>
     * @return <code>DatosContacto</code> datos de contacto de la unidad
     */       
    public DatosContacto getDatosContacto() {
        // There is no lazy load here, so this returns null until cargarAtributosContacto() has
        // found a row.
        return datosContacto;
    }
      
    /**
     * Devuelve los datos de ubicación de la Unidad Organizativa, cargados previamente con <code>cargarAtributosUbicacion()</code>
     * @return <code>DatosUbicacion</code> datos de ubicación de la unidad
     */       
    public DatosUbicacion getDatosUbicacion() {
        // There is no lazy load here, so this returns null until cargarAtributosUbicacion() has
        // found a row.
        return datosUbicacion;
    }

    /**
     * Obtiene el conjunto de unidades descendientes de la Unidad Organizativa (aquellas que dependan de ella)
     * @return <code>ArrayList</code> array de unidades dependientes de la actual
     */     
    public ArrayList getDescendientes() {
        // declaración de objetos para el acceso a la BBDD       
        AgroSql agrsql = null;
        ResultSet rs = null; 
        CallableStatement cs = null;

        String proc = "{call PR_Unidades_Descendientes_Unidad(?,?)}";

        //  obtener parámetros globales
        String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");

        // datos devueltos por el procedimiento        
        ArrayList aUnidades = new ArrayList();
        
        try {
            //  ahora sí, la consulta
            agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
            cs = agrsql.getCn().prepareCall(proc);
            cs.setString(1, this.getId());
            cs.setString(2, "S");  // EXCLUIR INVALIDOS
            
            rs = cs.executeQuery();
            while (rs.next())  {
                // Columns are read by position: 1 is the unit id, 2 the parent id and 3 the
                // description. These units are not marked as loaded, so their first lazy getter
                // queries PR_DATOS_UNIDAD and replaces this description and parent.
                aUnidades.add(new Unidad(rs.getString(1), rs.getString(3), new Unidad(rs.getString(2))));
            }
            rs.close();
        }
        catch (SQLException e) {
            aUnidades = null;
            Depuracion.informarExcepcion(e,
                                         "Error en agro.scabr.basico.Unidad.getDescendientes() \n"+
                                         "Procedimiento almacenado: ["+
                                         proc+
                                         "]\n"+
                                         "Cadena de conexión: '"+
                                         (agrsql == null ? null : agrsql.getCadenaConexion())+
                                         "'");
        }
        catch (Exception e) {
            aUnidades = null;
            Depuracion.informarExcepcion(e,
                                         "Error en agro.scabr.basico.Unidad.getDescendientes() \n"+
                                         "Procedimiento almacenado: ["+
                                         proc+
                                         "]\n"+
                                         "Cadena de conexión: '"+
                                         (agrsql == null ? null : agrsql.getCadenaConexion())+
                                         "'");
        }

        if (agrsql != null) agrsql.desconecta();
        return aUnidades;
    }
    
    /**
     * Obtiene el conjunto de unidades que se usan para efectuar el control de gestión de los proyectos
     * @return <code>ArrayList</code> array de unidades
     */       
    public static ArrayList getUnidadesControlProyectos() {
        // declaración de objetos para el acceso a la BBDD       
        AgroSql agrsql = null;
        ResultSet rs = null; 
        CallableStatement cs = null;

        String proc = "{call PR_Unidades_Control_Proyectos(?)}";

        //  obtener parámetros globales
        String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");

        // datos devueltos por el procedimiento        
        ArrayList aUnidades = new ArrayList();
        
        try {
            //  ahora sí, la consulta
            agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
            cs = agrsql.getCn().prepareCall(proc);
            cs.setString(1, "S");  // EXCLUIR INVALIDOS
            
            rs = cs.executeQuery();
            while (rs.next())  {
                // This uses the same column positions as getDescendientes(), plus column 4 for the
                // organisation type.
                Unidad oUnidad = new Unidad(rs.getString(1), rs.getString(3), new Unidad(rs.getString(2)));
                // The load flag is not raised here, so a later getTipoOrganizacion() still runs
                // cargarAtributos() and replaces this value with the stored one.
                oUnidad.setTipoOrganizacion(new TipoOrganizacion(rs.getString(4)));
                aUnidades.add(oUnidad);
            }
            rs.close();
        }
        catch (SQLException e) {
            aUnidades = null;
            Depuracion.informarExcepcion(e,
                                         "Error en agro.scabr.basico.Unidad.getUnidadesControlProyectos() \n"+
                                         "Procedimiento almacenado: ["+
                                         proc+
                                         "]\n"+
                                         "Cadena de conexión: '"+
                                         (agrsql == null ? null : agrsql.getCadenaConexion())+
                                         "'");
        }
        catch (Exception e) {
            aUnidades = null;
            Depuracion.informarExcepcion(e,
                                         "Error en agro.scabr.basico.Unidad.getUnidadesControlProyectos() \n"+
                                         "Procedimiento almacenado: ["+
                                         proc+
                                         "]\n"+
                                         "Cadena de conexión: '"+
                                         (agrsql == null ? null : agrsql.getCadenaConexion())+
                                         "'");
        }

        if (agrsql != null) agrsql.desconecta();
        return aUnidades;
    }
    
    /**
     * Devuelve la descripción de la unidad organizativa
     * @return descripción de la unidad organizativa
     */     
    public String getDescripcion() {
        if(!atributos_cargados)
        cargarAtributos();
        return descripcion;
    }
    
    /**
     * Devuelve el usuario con puesto de trabajador jefe vigente en esta unidad organizativa
     * @return usuario con patrón de trabajador jefe de esta unidad
     */             
    public Usuario getTrabajadorJefe() {
        if(!atributos_cargados)
        cargarAtributos();
        return trabajadorJefe;
    }

    /**
     * Devuelve el id de la unidad organizativa
     * @return id id de la unidad organizativa
     */             
    public String getId() {
        // The id is never loaded lazily, so this never triggers a query.
        return id;
    }    
    
    /**
     * Devuelve el NIF/CIF de la unidad organizativa
     * @return NIF/CIF de la unidad organizativa, si constara alguno
     */             
    public NifCif getNifCif() {
        if(!atributos_cargados)
        cargarAtributos();
        return nifCif;
    }
        
    /**
     * Obtiene el conjunto de roles de los que es propietario un determinado puesto funcional dentro de la Unidad Organizativa
     * @param  soloDirectos indica si se obtendrán únicamente los roles específicamente asignados a la unidad organizativa<br>
     *         <i>false</i> indica que además de los roles específicamente asignados a la unidad se obtendrán 
     *         aquellos a los que tiene derecho a causa de sus superiorUnidades
     * @param  puesto puesto funcional cuyos roles se obtienen
     * @return ArrayList donde cada elemento es de la clase <code>Rol</code>
     */     
    public ArrayList getRoles(PuestoFuncional puesto, boolean soloDirectos) {
        // declaración de objetos para el acceso a la BBDD       
        AgroSql agrsql = null;
        ResultSet rs = null; 
        CallableStatement cs = null;

        // teniendo en cuenta los permisos heredados o no
        String proc = "";
        if (soloDirectos)
            proc = "{call PR_Roles_Directos_Puesto_Unidad(?,?,?)}";
        else
            proc = "{call PR_Roles_Globales_Puesto_Unidad(?,?,?)}";

        //  obtener parámetros globales
        String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");

        // datos devueltos por el procedimiento        
        ArrayList aRoles = new ArrayList();
        Rol rol  = null;
        try {
            //  ahora sí, la consulta
            agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);

            cs = agrsql.getCn().prepareCall(proc);
            // A null puesto throws here and is reported like a query failure, so the method
            // returns null.
            cs.setString(1, puesto.getId());
            cs.setString(2, this.getId());
            cs.setString(3, "S");  // EXCLUIR INVALIDOS
            
            rs = cs.executeQuery();
            while (rs.next())  {
                rol = new Rol(rs.getString("IDROL"));
                rol.setDescripcion(rs.getString("DESCR"));
                aRoles.add(rol);
            }
            rs.close();
        }
        catch (SQLException e) {
            aRoles = null;
            Depuracion.informarExcepcion(e,
                                         "Error en agro.scabr.basico.Unidad.getRoles() \n"+
                                         "Procedimiento almacenado: ["+proc+"]\n"+
                                         "Cadena de conexión: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'");
        }
        catch (Exception e) {
            aRoles = null;
            Depuracion.informarExcepcion(e,
                                         "Error en agro.scabr.basico.Unidad.getRoles() \n"+
                                         "Procedimiento almacenado: ["+proc+"]\n"+
                                         "Cadena de conexión: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'");
        }

        if (agrsql != null) agrsql.desconecta();
        return aRoles;
      }

    /**
     * Obtiene el conjunto de roles de los que es propietario una determinada Unidad Organizativa
     * @param  soloDirectos indica si se obtendrán únicamente los roles específicamente asignados a la unidad organizativa<br>
     *         <i>false</i> indica que además de los roles específicamente asignados a la unidad se obtendrán 
     *         aquellos a los que tiene derecho a causa de sus superiorUnidades
     * @return ArrayList donde cada elemento es de la clase <code>Rol</code>
     */  
    public ArrayList getRoles(boolean soloDirectos) {

        // declaración de objetos para el acceso a la BBDD       
        AgroSql agrsql = null;
        ResultSet rs = null; 
        CallableStatement cs = null;

        String proc = ""; // si se quiere obtener el rol heredado al hilo de la estructura organizativa

        if (soloDirectos)
            proc = "{call PR_Roles_Directos_Unidad(?,?)}";
        else
            proc = "{call PR_Roles_Globales_Unidad(?,?)}";

        //  obtener parámetros globales
        String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");

        // datos devueltos por el procedimiento        
        ArrayList aRoles = new ArrayList();
        Rol rol = null;
        
        try {
            //  ahora sí, la consulta
            agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
            cs = agrsql.getCn().prepareCall(proc);
            cs.setString(1, this.getId());
            cs.setString(2, "S");  // EXCLUIR INVALIDOS
            
            rs = cs.executeQuery(); 
            while (rs.next())  {
                rol = new Rol(rs.getString("IDROL"));
                rol.setDescripcion(rs.getString("DESCR"));
                aRoles.add(rol);
            }
            rs.close();
        }
        catch (SQLException e) {
            aRoles = null;
            Depuracion.informarExcepcion(e,
                                         "Error en agro.scabr.basico.Unidad.getRoles() \n"+
                                         "Procedimiento almacenado: ["+proc+"]\n"+
                                         "Cadena de conexión: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'");
        }
        catch (Exception e) {
            aRoles = null;
            Depuracion.informarExcepcion(e,
                                         "Error en agro.scabr.basico.Unidad.getRoles() \n"+
                                         "Procedimiento almacenado: ["+proc+"]\n"+
                                         "Cadena de conexión: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'");
        }

        if (agrsql != null) agrsql.desconecta();
        return aRoles;
    }  

     /**
     * Devuelve el tipo de organización de la unidad organizativa
     * @return TipoOrganizacion tipo de organizacion
     */      
    public TipoOrganizacion getTipoOrganizacion() {
        if(!atributos_cargados)
        cargarAtributos();
        return tipoOrganizacion;
    }
    
    /**
     * Devuelve el tipo de unidad de la unidad organizativa
     * @return TipoUnidad tipo de unidad de la unidad organizativa
     */     
    public TipoUnidad getTipoUnidad() {
        if(!atributos_cargados)
        cargarAtributos();
        return tipoUnidad;
    }
    
    /**
     * Devuelve el listado de usuarios del sistema
     * @param soloActivos indica si el listado se debe limitar a aquellos cuya fecha y hora actuales están comprendidas en su vigencia
     */       
    public static ArrayList getUsuarios(boolean soloActivos) {
        AgroSql agrsql = null;
        ArrayList aUsuarios = new ArrayList();
        Usuario usuario = null;
        String where = "";
        if(soloActivos)
            where=" WHERE f_Verificacion_Periodo_Vigencia(FECHA_ENTRADA_VIGOR, HORA_ENTRADA_VIGOR, FECHA_EXPIRACION, HORA_EXPIRACION) = 'A' ";
        
        // The filter begins and ends with a space so that it joins cleanly with "ORDER BY". With
        // no filter, the single space after the table name does that job. The table is unqualified
        // and resolved through the BIB_NSCADAT connection.
        String str_SQL = "SELECT IDENT_USUARIO, APELLIDO_1_USUARIO, APELLIDO_2_USUARIO, NOMBRE_USUARIO FROM USUARIOS_SISTEMA " + where + "ORDER BY APELLIDO_1_USUARIO, APELLIDO_2_USUARIO";
        
        try {
          // averiguar esquema de trabajo
          agrsql = AccesoEspecial.getConexionSystem(DescripcionTrabajo.getPropiedad("BIB_NSCADAT"));
          ResultSet rs = agrsql.sqlConsulta(str_SQL);
          while (rs.next()) {
              usuario = new Usuario(rs.getString("IDENT_USUARIO"), "", rs.getString("NOMBRE_USUARIO"), rs.getString("APELLIDO_1_USUARIO"), rs.getString("APELLIDO_2_USUARIO"));
              // Marking the users as loaded keeps each Usuario from querying again for the fields
              // already filled from this row.
              usuario.setAtributos_cargados(true);
              aUsuarios.add(usuario); 
            }
          // On success the connection is released here inside the try, and the catch releases it
          // on failure, because there is no common release after the try/catch.
          agrsql.desconecta();
          return aUsuarios;
          
        }
        catch (Exception e) {
          Depuracion.informarExcepcion(e,
                                       "Error en agro.scabr.basico.Unidad.getUsuarios(). \n"+
                                       "Sentencia SQL: '"+str_SQL+"' \n"+
                                       "Cadena de conexión: "+
                                       (agrsql == null ? null : agrsql.getCadenaConexion()));
          if (agrsql != null) agrsql.desconecta();
          // On failure the result is null, not an empty list, as in the other list methods.
          return null;
        }        
    }        
    
    /**
     * Devuelve el listado de usuarios (trabajadores) de la unidad organizativa
     * @param  soloDirectos indica si se listarán los usuarios de la unidad organizativa<br>
     *         <i>false</i> indica que además de los directamente asignados a la unidad se listarán 
     *         aquellos pertenecientes a la organización de la que forma parte
     * @param  soloActivos indica si el listado se debe limitar a aquellos cuya fecha y hora actuales están comprendidas en su vigencia
     * @return ArrayList donde cada elemento es de la clase <code>Usuario</code>
     */                  
      public ArrayList getUsuarios(boolean soloDirectos, boolean soloActivos) {
                
        // declaración de objetos para el acceso a la BBDD
        AgroSql agrsql = null;
        ResultSet rs = null; 
        Usuario usuario = null;
        CallableStatement cs = null;

        // teniendo en cuenta los permisos heredados o no
        String proc = "";
        if (soloDirectos)
            proc = "{call PR_USUARIOS_DIRECTOS_UNIDAD(?,?,?)}";
        else
            proc = "{call PR_USUARIOS_GLOBALES_UNIDAD(?,?,?)}";

        //  obtener parámetros globales
        String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");

        // datos devueltos por el procedimiento        
        ArrayList aUsuarios = new ArrayList();
        
        try {
            //  ahora sí, la consulta
            agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
            cs = agrsql.getCn().prepareCall(proc);
            cs.setString(1, this.getId());
            // soloActivos is sent as "S" or "N", while the third argument is always "S".
            cs.setString(2, soloActivos?"S":"N");  // true=>"S" => obtenemos los usuarios actualmente activos 
            cs.setString(3, "S");  // EXCLUIR NO VIGENTES
            
            rs = cs.executeQuery(); 
            while (rs.next())  {
                usuario = new Usuario(rs.getString("IDENT_USUARIO"), "", rs.getString("NOMBRE_USUARIO"),rs.getString("APELLIDO_1_USUARIO"),rs.getString("APELLIDO_2_USUARIO"));
                usuario.setUnidad(new Unidad(rs.getString("IDENT_UNIDAD")));
                usuario.setTipoUsuario(rs.getString("TIPO_USUARIO"));
                // A NIF/CIF that is null or only blanks is not set, so the user keeps whatever its
                // own default is.
                if (rs.getString("NIF_USUARIO")!=null && rs.getString("NIF_USUARIO").trim().length()>0)
                    usuario.setNifCif(rs.getString("NIF_USUARIO"));
                if (rs.getString("NIF_EMPRESA")!=null && rs.getString("NIF_EMPRESA").trim().length()>0)
                    usuario.setNifCifEmpresaColaboradora(rs.getString("NIF_EMPRESA"));
                usuario.setPuestoFuncional(new PuestoFuncional(rs.getString("IDENT_PUESTO_FUNCIONAL")));
                usuario.setTratamiento(rs.getString("TRATAMIENTO_USUARIO"));
                usuario.setAtributos_cargados(true);
                aUsuarios.add(usuario);
            }
            rs.close();
        }
        catch (SQLException e) {
            aUsuarios = null;
            Depuracion.informarExcepcion(e,
                                         "Error en agro.scabr.basico.Unidad.getUsuarios() \n"+
                                         "Procedimiento almacenado: ["+proc+"]\n"+
                                         "Cadena de conexión: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'");
        }
        catch (Exception e) {
            aUsuarios = null;
            Depuracion.informarExcepcion(e,
                                         "Error en agro.scabr.basico.Unidad.getUsuarios() \n"+
                                         "Procedimiento almacenado: ["+proc+"]\n"+
                                         "Cadena de conexión: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'");
        }
        if (agrsql != null) 
            {agrsql.desconecta();}
        
        return aUsuarios;
    }    
       
    public boolean isInterna(){
          // This requires a non-null organisation type with a non-null id. Either may be missing
          // after loading a unit with no stored row, and the method then throws a
          // NullPointerException instead of returning false.
          if(this.getTipoOrganizacion().getId().equals(TipoOrganizacion.TIPO_INTERNO))
              return true;
        return false;
    }
    
     /**
     * Devuelve la unidad organizativa directamente superior a la actual, en caso de que la tenga
     * @return unidadPadre unidad organizativa inmediatamente superior a la actual
     */            
    public Unidad getUnidadPadre() {
        if(!atributos_cargados)
        cargarAtributos();
        return unidadPadre;
    }
  
      public void setAtributos_cargados(boolean atributos_cargados) {
        this.atributos_cargados = atributos_cargados;
      }
      
      public void setTipoOrganizacion(TipoOrganizacion tipoOrganizacion) {
        this.tipoOrganizacion = tipoOrganizacion;
      }
      
      public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
      }
      
      public void setNifCif(NifCif nifCif) {
        this.nifCif = nifCif;
      }
      
     public void setTipoUnidad(TipoUnidad tipoUnidad) {
        this.tipoUnidad = tipoUnidad;
      }
  
      public void setTrabajadorJefe(Usuario trabajadorJefe) {
        this.trabajadorJefe = trabajadorJefe;
      }
     
      public void setUnidadPadre(Unidad unidadPadre) {
        this.unidadPadre = unidadPadre;
      }
    
   /**
     * Devuelve el listado de unidades organizativas disponibles en el sistema
     * @return Array unidades
     */
    public static ArrayList getUnidades() {
     // Passing null for both filters gives every unit, as documented for the two-argument
     // overload.
     return getUnidades(null,null);
    }
     /**
     * Devuelve el listado de unidades organizativas disponibles en el sistema
     * @param tipoOrganizacion indica el tipo de organizacion por el que se quiere filtrar, si null se obtienen todas
     * @return Array unidades
     */
    public static ArrayList getUnidades(TipoOrganizacion tipoOrganizacion) {
     return getUnidades(tipoOrganizacion,null);
    }
    
    /**
     * Devuelve el listado de unidades organizativas disponibles en el sistema
     * @param tipoUnidad indica el tipo de unidad por el que se quiere filtrar, si null se obtienen todas
     * @return Array unidades
     */
    public static ArrayList getUnidades(TipoUnidad tipoUnidad) {
     return getUnidades(null,tipoUnidad);
    }
     
    /**
     * Devuelve el listado de unidades organizativas disponibles en el sistema
     * @param tipoOrganizacion indica el tipo de organizacion por el que se quiere filtrar, si null se obtienen todas
     * @param tipoUnidad indica el tipo de unidad por el que se quiere filtrar, si null se obtienen todas
     * @return Array unidades
     */
    public static ArrayList getUnidades(TipoOrganizacion tipoOrganizacion, TipoUnidad tipoUnidad) {
        // declaración de objetos para el acceso a la BBDD       
        AgroSql agrsql = null;
        ResultSet rs = null; 
        CallableStatement cs = null;

        String proc="{call PR_LISTA_UNIDADES(?,?,?)}";

        //  obtener parámetros globales
        String bib_nscadat = DescripcionTrabajo.getPropiedad("BIB_NSCADAT");

        // datos devueltos por el procedimiento        
        ArrayList aUnidades = new ArrayList();
        Unidad unidad = null;

        try {
            //  filtrar por tipo de organización y tipo de unidad
            agrsql = AccesoEspecial.getConexionSystem(bib_nscadat);
            cs = agrsql.getCn().prepareCall(proc);
            // A null filter is sent as an empty parameter, not as SQL NULL.
            cs.setString(1, tipoOrganizacion==null?"":tipoOrganizacion.getId());
            cs.setString(2, tipoUnidad==null?"":tipoUnidad.getId());
            cs.setString(3, "S");
            rs = cs.executeQuery(); 
            while (rs.next()){
                unidad = new Unidad(rs.getString("IDUNI"),  rs.getString("DESUNI"),  new Unidad(rs.getString("IDUNIP")));
                unidad.setTipoOrganizacion(new TipoOrganizacion(rs.getString("TIPOORG")));
                unidad.setTipoUnidad(new TipoUnidad(rs.getString("TIPOUNI")));
                // The head is always set, even when USUJEFE is null, so getTrabajadorJefe() never
                // returns null for units listed here, unlike after cargarAtributos().
                unidad.setTrabajadorJefe(new Usuario(rs.getString("USUJEFE")));
                // A null NIFCIF becomes a NifCif built from empty text, so getNifCif() is never
                // null for these units, unlike after cargarAtributos(), which leaves it null.
                unidad.setNifCif(new NifCif(rs.getString("NIFCIF")!=null?rs.getString("NIFCIF"):""));
                // Without this flag, the first getter would run PR_DATOS_UNIDAD and overwrite
                // every field just filled from this row, including the parent.
                unidad.setAtributos_cargados(true);
                aUnidades.add(unidad);
            }
            rs.close();
        }
        catch (Exception e) {  
            // Any failure, including a null column reaching a constructor, discards the units
            // already read and returns null.
            aUnidades = null;
            String filtro = "";
            if(tipoOrganizacion!=null)
               filtro+="Tipo Organizacion="+tipoOrganizacion.getId();
            else
               filtro+="Tipo Organizacion=Todos ";
            
            if(tipoUnidad!=null)
               filtro+="Tipo Unidad="+tipoUnidad.getId();
            else
               filtro+="Tipo Unidad=Todos";
            
            Depuracion.informarExcepcion(e,
                                         "Error en agro.scabr.basico.Unidad.getUnidades() \n"+
                                         "Procedimiento almacenado: ["+proc+"]\n"+
                                         "Cadena de conexión: '"+(agrsql == null ? null : agrsql.getCadenaConexion())+"'" + filtro);
        }
        if (agrsql != null)
          agrsql.desconecta();  

        return aUnidades;
        }
}
