package agro.scabr.basico;

import agro.capadatos.AgroSql;
import agro.depuracion.Depuracion;
import agro.util.StringEncrypter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Código fuente AgroGIS: SesionUsuarioBD.java
 *
 * Descripción: Clase que facilita la persistencia de un usuario en la BD
 * @see Usuario
 */

public class SesionUsuarioBD {

    private String rowId;
    private Usuario usuario;
    private String instante;
    private String palabraParaEncriptar = DescripcionTrabajo.getPropiedad("PALABRA_ENCRIPTACION_SESION");
    private String algoritmo = DescripcionTrabajo.getPropiedad("ALGORITMO_ENCRIPTACION");
    private UsuarioConectado usuarioConectado;

    /**
    * Constructor
    */
    public SesionUsuarioBD () {
    }

    /**
    * Constructor
    */
    public SesionUsuarioBD (String _rowId) {
        this.rowId = _rowId;
    }

   /**
    * Constructor
    */
    public SesionUsuarioBD (Usuario _usuario) {
        this.usuario = _usuario;
    }

    /**
    * Guarda el usuario pasado en la BD
    * @return Devuelve la clave RowId del registro insertado en la
    * tabla donde se guarda el objeto Usuario
    */
    public String guardarUsuario () {
        // The trailing space keeps the table name apart from the "(" or "WHERE" appended right
        // after it.
        String t_sesiones =
                 DescripcionTrabajo.getPropiedad("BIB_SESIONES") + ".SESIONAGRO ";
        AgroSql agrsql = null;

        try {
            agrsql = new AgroSql(null,
               DescripcionTrabajo.getPropiedad("RECURSO_DATASOURCE_CLUSTER"));

            ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(byteArray);

            // recuperarUsuario reads these bytes back with a cast to UsuarioConectado, so the type
            // written here must stay the same.
            oos.writeObject(
                              new UsuarioConectado(usuario.getID(), usuario.getContraseña())
            ); // Sólo el nombre y la clave del usuario
            oos.flush();
            // The bytes are taken only after flush and close, so the array holds the whole
            // serialized object.
            oos.close();

            byte[] bytes = byteArray.toByteArray();

            // Obtenemos el Timestamp actual de la base de datos
            ResultSet rsTimeStampActual = agrsql.sqlConsulta(
                "SELECT CURRENT TIMESTAMP AS TIMESTAMPACTUAL FROM SYSIBM.SYSDUMMY1"
            );
            // If the query returns no row, getString fails and the exception handler below runs.
            rsTimeStampActual.next();
            String timeStampActual = rsTimeStampActual.getString("TIMESTAMPACTUAL");
            rsTimeStampActual.close();

            String sql = "INSERT INTO " + t_sesiones + //SESIONAGRO
            "(INSTANTE, IDUSUARIO, USUARIO) " +
            "VALUES (?, ?, ?)";
            PreparedStatement psGuardarObjeto = agrsql.getCn().prepareStatement(sql);
            // The timestamp comes from the database rather than the JVM, and the same string is
            // used again to find the inserted row.
            psGuardarObjeto.setString(1, timeStampActual);
            psGuardarObjeto.setString(2, this.usuario.getID());
            psGuardarObjeto.setBytes (3, bytes);
            psGuardarObjeto.executeUpdate();
            psGuardarObjeto.close();

           // Obtenemos el rowId del objeto recién insertado
           // ..Lo haremos mediante el instante de la inserción y el ID del usuario
            PreparedStatement psRowId = agrsql.getCn().prepareStatement(
                "SELECT HEX(IDSESION) AS IDSESION FROM " +
                t_sesiones +
                "WHERE INSTANTE = ? AND IDUSUARIO = ?"
            );
            // The row is found by INSTANTE plus IDUSUARIO. If two sessions for one user share a
            // timestamp, the first row returned is taken.
            psRowId.setString(1, timeStampActual);
            psRowId.setString(2, this.usuario.getID());
            ResultSet rs = psRowId.executeQuery();
            rs.next();
            // HEX gives a text form of the row id, which recuperarUsuario checks and turns back
            // into a ROWID.
            this.setRowId(rs.getString("IDSESION"));
            rs.close();
            psRowId.close();
            agrsql.desconecta();
        }
        catch (Exception e) {
            Depuracion.informarExcepcion(e,
              "Error en agro.scabr.basico.SesionUsuarioBD.guardarUsuario()");
            // On failure the connection is closed, but the prepared statements opened before the
            // error are not.
            if (agrsql != null) agrsql.desconecta();
        }
        // This returns the field, so after a failure it still holds whatever rowId was set before
        // (null if none).
        return rowId;
    }

    /**
     * Recupera los datos del usuario almacenado en el objeto SesionUsuarioBD desde la BD
     * y los devuelve en forma de objeto UsuarioConectado. El objeto UsuarioConectado se
     * utiliza a modo de prueba para comprobar si el usuario sigue conectado en el cliente.
     * @return El objeto UsuarioConectado cargado.
     */
    public UsuarioConectado recuperarUsuario() {
        String t_sesiones =
                 DescripcionTrabajo.getPropiedad("BIB_SESIONES") + ".SESIONAGRO ";
        AgroSql agrsql = null;

        try {
            // rowId is spliced into the SQL text instead of bound, so only one or more hex digits
            // are accepted. Null or empty is rejected.
            if (rowId == null || !rowId.matches("[0-9A-Fa-f]+")) {
                throw new IllegalArgumentException("RowId no v\u00e1lido");
            }
            // For example, rowId "1A2B" becomes X'1A2B', the literal passed to ROWID().
            String elRowId = "X'" + rowId + "'";

            agrsql = new AgroSql(null,
               DescripcionTrabajo.getPropiedad("RECURSO_DATASOURCE_CLUSTER"));

            ResultSet rs = agrsql.sqlConsulta(
                "SELECT USUARIO FROM " +
                t_sesiones + //SESIONAGRO
                "WHERE IDSESION = ROWID(" +
                elRowId +
                ")"
            );
            // With no matching row, getBytes fails and the handler logs the rowId.
            rs.next();
            byte[] elUsuario = rs.getBytes("USUARIO");
            ByteArrayInputStream bs =
               new ByteArrayInputStream(elUsuario);
            ObjectInputStream is = new ObjectInputStream(bs);
            this.usuarioConectado = (UsuarioConectado)is.readObject();

            rs.close();
            agrsql.desconecta();
        }
        catch (Exception e) {
            Depuracion.informarExcepcion(e,
              "Error en agro.scabr.basico.SesionUsuarioBD.recuperarUsuario(). "+
               "RowId="+rowId);
            if (agrsql != null) agrsql.desconecta();
        }
        // After a failure this returns the object loaded by an earlier call, or null if there was
        // none.
        return this.usuarioConectado;
    }

    /**
     * A new StringEncrypter is built on each call, so setPalabraParaEncriptar and setAlgoritmo
     * affect later calls.
     */
    private String encriptarCadena (String cadena) {
        StringEncrypter encriptador =
            new StringEncrypter(palabraParaEncriptar, algoritmo);
        String cadenaEncriptada = encriptador.encrypt(cadena);
        return cadenaEncriptada;
    }

    private String desencriptarCadena (String cadena) {
        StringEncrypter encriptador =
            new StringEncrypter(palabraParaEncriptar, algoritmo);
        String cadenaDesencriptada = encriptador.decrypt(cadena);
        return cadenaDesencriptada;
    }

    /* Getters and Setters */
    public String getInstante() {
        return instante;
    }
    public void setInstante(String instante) {
        this.instante = instante;
    }
    public String getRowId() {
        return rowId;
    }
    public void setRowId(String rowId) {
        this.rowId = rowId;
    }
    public Usuario getUsuario() {
        return usuario;
    }
    public void setUsuario(Usuario usuario) {
        this.usuario = usuario;
    }
    public String getPalabraParaEncriptar() {
        return palabraParaEncriptar;
    }
    public void setPalabraParaEncriptar(String palabraParaEncriptar) {
        this.palabraParaEncriptar = palabraParaEncriptar;
    }
    public String getAlgoritmo() {
        return algoritmo;
    }
    public void setAlgoritmo(String algoritmo) {
        this.algoritmo = algoritmo;
    }
}
