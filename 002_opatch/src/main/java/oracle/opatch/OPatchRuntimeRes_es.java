/*
 * Supplies the Spanish text of OPatch runtime messages through the standard
 * java.util.ResourceBundle mechanism, keyed by OUI message codes such as "OUI-67011".
 * ResourceBundle.getBundle selects this class for a Spanish locale because of the "_es" suffix on
 * the bundle family name. It instantiates the class by reflection and asks getContents once for
 * its key/value pairs. Later getString or getObject lookups are answered from the table it builds
 * from them. Each value is a pattern whose {n} slots the caller fills with runtime details such as
 * file paths, patch identifiers, node names or return codes. A key absent here is looked up in the
 * parent bundle that getBundle links in, when that family has a less specific bundle.
 */
package oracle.opatch;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, so the only duty is to hand over the key/value table. Lookup,
 * caching and parent fallback all come from the superclass. The class must stay public and keep a
 * public no-argument constructor (here the implicit one), because ResourceBundle.getBundle creates
 * it by reflection. The simple name must end in "_es" for locale matching to reach it.
 */
public class OPatchRuntimeRes_es extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this lazily, on the first key lookup, and copies every row into its
     * own lookup map. After that the array is not consulted for each lookup. In each row, element
     * 0 is read as a String key and element 1 as the value. A null key or null value makes that
     * loading step throw NullPointerException, and a non-String key fails the cast.
     */
    @Override
    public Object[][] getContents()
    {
        // Returns the shared static table itself rather than building a new one. When the
        // superclass loads it into its map, a key listed twice, as "OUI-67101" is, keeps the later
        // row's value. In this table both of those rows carry identical text, so the lookup result
        // is the same either way.
        return contents;
    }
    /**
     * Row order has no effect on lookup, since rows are read into a map by key. The value texts
     * follow java.text.MessageFormat conventions: {n} is replaced by the n-th argument, and a
     * doubled single quote '' prints as one quote. For example, "OUI-67021" with arguments "make"
     * and 2 formats as "La llamada del comando ha devuelto un error ... 'make', Código de Retorno
     * = 2". A slot may appear more than once, as {0} does in "OUI-67072", and every occurrence
     * receives the same argument. "OUI-67124" is just "{0}", so it passes its single argument
     * through unchanged.
     */
    static final Object[][] contents = {{"S_PLATFORM_912",
           "Windows NT, Windows 2000"},
{"OUI-67001",
"La acción OPatch {0}: {1}:{2}:{3} no está permitida en {4}"
},
{"OUI-67002",
"Parece que el directorio raíz de Oracle ''{0}'' está en un formato antiguo. Falta ''oraclehomeproperties.xml'' en el directorio ''inventory/ContentsXML'' del directorio raíz de Oracle."
},
{"OUI-67003",
"No se ha realizado la copia de seguridad del archivo de {0} a {1}... ''{2}''"
},
{"OUI-67202",
"No se ha realizado el rollback del archivo Jar {0} a {1}... ''{2}''"
},
{"OUI-67203",
"No se ha aplicado el archivo Jar {0} a {1}... ''{2}''"
},
{"OUI-67004",
"No se ha restaurado el archivo de {0} a {1}... ''{2}''"
},
{"OUI-67201",
"El parche temporal {0} no está presente en el inventario"
},
{"OUI-67204",
"Fallo al copiar de ''{0}'' a ''{1}''... {2}"
},
{"OUI-67009",
"No se ha realizado el rollback del archivado {0} a {1}... ''{2}''"
},
{"OUI-67010",
"No se ha aplicado el archivado {0} a {1}... ''{2}''"
},
{"OUI-67011",
"No se ha podido abrir el archivo {0}"
},
{"OUI-67012",
"El parche temporal {0} tiene conflictos con los parches [ {1} ] en el directorio raíz de Oracle {2}"
},
{"OUI-67078",
"El parche temporal {0} es un subjuego de los parches [ {1} ] en el directorio raíz de Oracle {2}"
},
{"OUI-67072",
"El parche temporal {0} es un subjuego de los parches [ {1} ] en el directorio raíz de Oracle {2}.\nTodas las correcciones de este parche {0} ya están presentes en el directorio raíz de Oracle. No es necesario aplicarlo."
},
{"OUI-67014",
"Error de Sintaxis... {0}"
},
{"OUI-67015",
"OPatch no ha podido abrir el archivo log, no se podrá realizar el registro"
},
{"OUI-67016",
"OPatch no ha podido leer de STDIN, vuelva a intentarlo"
},
{"OUI-67017",
"Los siguientes archivos/ejecutables están activos:\n{0}"
},
{"OUI-67018",
"No se permite realizar un rollback para el parche temporal {0}"
},
{"OUI-67019",
"Se realizará un rollback de los parches temporales [ {0} ]"
},
{"OUI-67020",
"No se puede aplicar el parche temporal ''{0}'' al directorio raíz de Oracle ''{1}''... Las plataformas no son compatibles"
},
{"OUI-67021",
"La llamada del comando ha devuelto un error ... ''{0}'', Código de Retorno = {1}"
},
{"OUI-67022",
"Fallo de análisis de metadatos de parche temporal... ''{0}''"
},
{"OUI-67023",
"El rollback ha vuelto a comprobar y ha encontrado que el parche temporal ''{0}'' todavía está en el inventario"
},
{"OUI-67024",
"Fallo al realizar rollback de modificación de inventario... {0}"
},
{"OUI-67025",
"{0} informa de una excepción de puntero NULL"
},
{"OUI-67026",
"{0} informa de una excepción de argumento no válido"
},
{"OUI-67027",
"{0} informa de una excepción de seguridad"
},
{"OUI-67028",
"Fallo al cargar el inventario... {0}"
},
{"OUI-67029",
"Fallo de bloqueo... {0}"
},
{"OUI-67030",
"{0} informa de una excepción de acceso no válido"
},
{"OUI-67031",
"{0} informa de una excepción desconocida"
},
{"OUI-67033",
"{0} informa de una excepción de tiempo de ejecución... {1}"
},
{"OUI-67034",
"{0} informa de un error... {1}"
},
{"OUI-67035",
"Sistema intacto, OPatch no intentará restaurar el sistema"
},
{"OUI-67036",
"OPatch intentará restaurar el sistema..."
},
{"OUI-67037",
"OPatch ha podido restaurar el sistema. Consulte el archivo log y el registro de hora de los archivos para asegurarse de que el sistema está en el estado que tenía antes de aplicar el parche."
},
{"OUI-67038",
"Rastreo de Pila: {0}"
},
{"OUI-67032",
"Descripción de Pila: {0}"
},
{"OUI-67039",
"OPatch no puede llamar a OPatchSession, saliendo... {0}"
},
{"OUI-67040",
"OPatch no puede llamar a OPatchSession debido a un error de acceso, saliendo... {0}"
},
{"OUI-67041",
"OPatch no puede llamar a OPatchSession debido a un error de argumento, saliendo... {0}"
},
{"OUI-67042",
"OPatch no puede instanciar una sesión con los valores de ruta de acceso de clase actual, saliendo... {0}"
},
{"OUI-67043",
"OPatch no ha encontrado la clase Java OPatchSession basada en la ruta de acceso de clase actual, saliendo... {0}"
},
{"OUI-67044",
"\nAplicando parche a componente {0}..."
},
{"OUI-67045",
"Llamando al archivo de comandos de preinstalación {0}..."
},
{"OUI-67046",
"Llamando al archivo de comandos de postinstalación {0}..."
},
{"OUI-67047",
"Copiando archivo en \"{0}\""
},
{"OUI-67048",
"Actualizando el archivo jar \"{0}\" con \"{1}\""
},
{"OUI-67049",
"Actualizando el archivo de almacenamiento \"{0}\"  con \"{1}\""
},
{"OUI-67050",
"Ejecutando la utilidad make para el destino {0}"
},
{"OUI-67051",
"{0}: Los componentes opcionales {1} no están presentes en el directorio raíz de Oracle o se ha encontrado una versión posterior."
},
{"OUI-67056",
"No se ha solicitado volver a enlazar, salte la ejecución de la utilidad make para el destino {0}"
},
{"OUI-67057",
"{0}\n¿Desea continuar? {1}"
},
{"OUI-67058",
"En la lista siguiente, seleccione primero los nodos a los que hay que aplicar parches:\n{0}(introduzca la selección separada por espacios. Por ejemplo: nodo1 nodo2)"
},
{"OUI-67059",
"Selección no válida. Vuelva a seleccionar el juego de nodos"
},
{"OUI-67060",
"Su selección es \n{0}¿Es correcta la selección? {1}"
},
{"OUI-67061",
"Vuelva a intentarlo..."
},
{"OUI-67062",
"Uno de los nodos seleccionados no está en la lista. Vuelva a intentarlo..."
},
{"OUI-67063",
"Error al leer la selección. OPatch no ha terminado de aplicar un parche a todos los nodos. Utilice la opción local para terminar de aplicar un parche en los nodos remotos."
},
{"OUI-67064",
"OPatchSession no puede cargar el inventario para el directorio raíz de Oracle proporcionado {0}. Las posibles causas son:\n   No existe permiso de lectura o escritura para ORACLE_HOME/.patch_storage\n   Otra instancia de OUI tiene bloqueado el inventario central \n   No existe permiso de lectura para el inventario central\n   El archivo de bloqueo existe en ORACLE_HOME/.patch_storage\n   El directorio raíz de Oracle no existe en el inventario central\n"
},
{"OUI-67065",
"OPatchSession no puede escribir en el archivo de bloqueo para {0}. Las posibles causas son:\n   No existe permiso de lectura o escritura para el archivo de bloqueo ORACLE_HOME.\n   El archivo de bloqueo ORACLE_HOME está corrupto.\n"
},
{"OUI-67066",
"OPatch no puede crear el archivo de comandos de restauración. Si falla la aplicación de un parche, no se podrá restaurar el sistema."
},
{"OUI-67067",
"Procesando el nodo {0}..."
},
{"OUI-67068",
"Cierre las instancias de Oracle que se estén ejecutando fuera de este directorio raíz de Oracle en el sistema local y todos los nodos siguientes: {0}\nPulse <Intro> cuando esté preparado."
},
{"OUI-67069",
"Inicie las instancias de Oracle que se estén ejecutando fuera de este directorio raíz de Oracle en el sistema local y todos los nodos siguientes: {0}\n"
},
{"OUI-67073",
"{0} ha fallado: {1}"
},
{"OUI-67074",
"{0} ha fallado durante las comprobaciones de requisitos: {1}"
},
{"OUI-67075",
"Fallo al cargar el objeto de parche. Las posibles causas son:\n  El parche especificado no es un shiphome de parche temporal \n  Faltan los archivos de metadatos del área de parche\n  Ubicación de Parche = {0}\n  Detalles = {1}\n"
},
{"OUI-67076",
"OracleHomeInventory no ha podido crear un archivo de bloqueo, probablemente debido a un fallo en la sesión de OPatch. Puede que el inventario cargado no muestre correctamente lo que hay en el directorio raíz de Oracle."
},
{"OUI-67077",
"\nDirectorio Raíz de Oracle       : {0}\nInventario Central: {1}\n   de           : {2}\nVersión de OPatch    : {3}\nVersión de OUI       : {4}\nUbicación de OUI      : {5}\nUbicación de Archivo Log : {6}\n"
},
{"OUI-67226",
"\nDirectorio Raíz de Oracle            : {0}\nInventario de Directorio Raíz de Oracle  : {1}\nVersión de OPatch         : {2}\nInformación del Producto    : {3}\nUbicación de Archivo Log      : {4}\n"
},
{"OUI-67079",
"{0} ha fallado en el sistema, fase de modificación de inventario... ''{1}''"
},
{"OUI-67080",
"OUI addOneoffInvEntry() devuelve OiiiOneoffException al agregar entrada temporal [ {0} ]"
},
{"OUI-67081",
"OPatch no ha podido propagar el parche a los nodos remotos.\nVuelva a ejecutar el parche en cada uno de los nodos remotos mediante la opción -local.\nDetalles: {0}"
},
{"OUI-67082",
"{0} no ha podido crear el área patch_storage ''{1}''"
},
{"OUI-67083",
"{0} no ha podido realizar una copia de seguridad de la ubicación de inventario ''{1}''"
},
{"OUI-67084",
"{0} para el identificador de parche ''{1}'': No se podrán restaurar los siguientes archivos:\n{2}"
},
{"OUI-67163",
"{0} para el identificador de parche ''{1}'' ha fallado durante la copia de seguridad para la restauración"
},
{"OUI-67159",
"{0} para el identificador de parche ''{1}'': No se ha podido realizar una copia de seguridad de las siguientes acciones para la restauración del sistema:\n''{2}''"
},
{"OUI-67085",
"{0} agregando el parche temporal ''{1}'' al inventario"
},
{"OUI-67086",
"{0} aplicando el parche temporal ''{1}'' al directorio raíz de Oracle ''{2}''"
},
{"OUI-67087",
"{0} realizando rollback a parche temporal ''{1}'' desde directorio raíz de Oracle ''{2}''"
},
{"OUI-67088",
"{0} para el identificador de parche ''{1}'': No se podrá realizar un rollback de las siguientes acciones:\n{2}"
},
{"OUI-67164",
"{0} para el identificador de parche ''{1}'' no tiene ninguna acción en la que se pueda realizar un rollback"
},
{"OUI-67160",
"{0} para el identificador de parche ''{1}'': No se ha podido realizar una copia de seguridad de las siguientes acciones para el rollback de parche:\n{2}"
},
{"OUI-67089",
"\nInstaller de Parche Temporal de Oracle versión {0}\n{1}.\n"
},
{"OUI-67271",
"\nInstaller de Parche Temporal Autónomo de Oracle versión {0}\n{1}.\n"
},
{"OUI-67090",
"{0} está preparado para modificar el sistema con identificador de parche ''{1}''"
},
{"OUI-67091",
"{0} existe a petición"
},
{"OUI-67092",
"{0}: Los componentes necesarios {1} no están presentes en el directorio raíz de Oracle o se ha encontrado una versión posterior."
},
{"OUI-67093",
"\n--------------------------------------------------------------------------------\nThe following actions are not applicable:"
},
{"OUI-67094",
"No hay acciones aplicables en este parche. OPatch no lo aplicará al sistema."
},
{"OUI-67095",
"No hay parches temporales instalados en este directorio raíz de Oracle."
},
{"OUI-67109",
"El parche temporal {0} no existe en este inventario de directorio raíz de Oracle."
},
{"OUI-67099",
"Parches temporales ({0}) :\n"
},
{"OUI-67096",
"Hay {0} productos instalados que coinciden con ''{1}'': \n"
},
{"OUI-67097",
"Productos de nivel superior instalados ({0}): \n"
},
{"OUI-67130",
"Productos Instalados ({0}): \n"
},
{"OUI-67098",
"Hay {0} productos instalados en este directorio raíz de Oracle.\n"
},
{"OUI-67100",
"{0} no ha podido cargar el parche de la ubicación ''{1}''"
},
{"OUI-67101",
"En modo -no_inventory, OPatch se debe llamar desde el directorio de shiphome de parche temporal"
},
{"OUI-67101",
"En modo -no_inventory, OPatch se debe llamar desde el directorio de shiphome de parche temporal"
},
{"OUI-67102",
"Ejecución de ''{0}'':\n{1}\nCódigo de Retorno = {2}"
},
{"OUI-67103",
"\n--------------------------------------------------------------------------------\n{0}\n--------------------------------------------------------------------------------\n"
},
{"OUI-67104",
"OPatch no ha encontrado ningún archivo oraInst.loc válido para localizar el inventario central."
},
{"OUI-67105",
"OPatch no ha podido bloquear el inventario central mediante {0}, ahora volverá a intentarlo mediante {1}"
},
{"OUI-67106",
"OPatch no ha encontrado -invPtrLoc ''{0}''"
},
{"OUI-67107",
"\nCon el valor definido por el usuario, OPatch tratará este sistema como identificador de plataforma ''{0}''.\n"
},
{"OUI-67108",
"No se ha encontrado el archivo de ayuda {0} en el paquete."
},
{"OUI-67110",
"Restaurando el directorio raíz de Oracle..."
},
{"OUI-67111",
"Comprobando si OPatch necesita llamar a la utilidad 'make' para restaurar algunos binarios..."
},
{"OUI-67112",
"\n--------------------------------------------------------------------------------\nThe following Make Commands have failed:\n{0}\n\nThese are commands from the file {1}\n\nInvoke these commands manually to restore the binaries in the Oracle Home."
},
{"OUI-67113",
"\n--------------------------------------------------------------------------------\nFailed to run make commands. They are stored in file ''{0}''\nInvoke these commands manually to restore the binaries in the Oracle Home."
},
{"OUI-67185",
"\n--------------------------------------------------------------------------------\nOPatch did not invoke the command ''{0}''\nThis command is from the file ''{1}'', line number {3}\nProbable cause: {2}"
},
{"OUI-67186",
"\nERROR al volver a enlazar al nodo remoto ''{1}'':\nOPatch no ha podido llamar al comando ''{0}''\nEste comando es del archivo ''{2}'', número de línea ''{4}''\nCausa probable: {3}"
},
{"OUI-67253",
"\nERROR al ejecutar el comando en el nodo remoto ''{1}'':\nOPatch no ha podido llamar al comando ''{0}''\nEste comando es del archivo ''{2}'', número de línea ''{4}''\nCausa probable: {3}"
},
{"OUI-67114",
"\n--------------------------------------------------------------------------------\nThe Oracle Home does not meet OUI version requirement.\nThis OPatch (version {0}) detects OUI version {1} in the home.\nIt requires OUI version {2} or above.\n"
},
{"OUI-67116",
"Realizando copia de seguridad de los archivos e inventario (no para rollback automático) del directorio raíz de Oracle"
},
{"OUI-67117",
"Realizando copia de seguridad de los archivos afectados por el parche ''{0}'' para restauración. Tardará unos minutos..."
},
{"OUI-67161",
"Realizando copia de seguridad de los archivos afectados por el parche ''{0}'' para rollback. Tardará unos minutos..."
},
{"OUI-67118",
"No se ha encontrado un comando de archivo jar ejecutable de ''{0}''"
},
{"OUI-67119",
"\nSaltar componente de parche {0} y sus acciones.\nLas acciones se muestran aquí, pero no se realizan.\n"
},
{"OUI-67120",
"{0} eliminando parche temporal ''{1}'' del inventario"
},
{"OUI-67115",
"OPatch no ha podido restaurar el directorio raíz de Oracle ''{0}''. Consulte el documento de OPatch para restaurar el directorio raíz manualmente antes de continuar."
},
{"OUI-67121",
"OPatch no ha cargado el inventario a petición del usuario."
},
{"OUI-67122",
"Llamando a fuser para comprobar si hay procesos activos."
},
{"OUI-67123",
"OPatch ha realizado un rollback de los parches puntuales (One-Off) en conflicto [ {0} ] para aplicar el parche puntual {1}."
},
{"OUI-67125",
"Antes de continuar, cierre y pare todos los procesos activos."
},
{"OUI-67129",
"El parche no está presente en el directorio raíz de Oracle; no se puede continuar con el rollback\nSi se ha aplicado el parche con la opción -no_inventory, utilice la opción -ph\npara especificar la ubicación del shiphome de parche. Utilice 'opatch rollback -help'\npara obtener más información."
},
{"OUI-67126",
"No se ha podido bloquear el inventario central. OPatch intentará volver a bloquear."
},
{"OUI-67127",
"No se ha podido bloquear el inventario central. ¿Desea dejar de intentarlo a petición del usuario?"
},
{"OUI-67128",
"OPatch no soporta rollback sin inventario. Utilice el archivo de comandos de rollback manual 'rollback.sh' en ORACLE_HOME/.patch_storage para realizar un rollback del parche."
},
{"OUI-67133",
"Fallo al ejecutar el archivo de comandos {0}, con valor de retorno = {1}"
},
{"OUI-67134",
"\nParches en conflicto:  {1}\n\nParches {1} en conflicto con el parche que se está instalando actualmente ({0}).\n\nSi continúa, no se realizará el rollback de los parches {1} y se instalará el nuevo parche ({0}).\n\nSi es necesario fusionar el nuevo parche ({0}) y los parches en conflicto ({1}), póngase en contacto con los Servicios de Soporte Oracle y solicite un parche fusionado.\n"
},
{"OUI-67136",
"\nParches del subjuego: {1}\nParches en conflicto: {2}\n\nLas correcciones del parche {1} se incluyen en el parche que se está instalando actualmente ({0}).\n\nLos parches {2} están en conflicto con el parche que se está instalando actualmente ({0}).\n\nSi continúa, se realizará el rollback de todos los parches y se instalará el nuevo parche ({0}).\n\nSi es necesario fusionar el nuevo parche ({0}) y los parches en conflicto ({2}), póngase en contacto con los Servicios de Soporte Oracle y solicite un parche fusionado.\n"
},
{"OUI-67137",
"\nOPatch aplicará un parche al sistema local sólo porque éste es un directorio raíz de Oracle compartido.\n"
},
{"OUI-67138",
"\nAunque OPatch haya detectado la lista de nodos del inventario, aplicará un parche sólo al sistema local. Esto puede deberse a uno o más de los siguientes motivos:\n   a) El clusterware está caído.\n   b) Problemas con la detección del clusterware.\n   c) Problemas al obtener el nombre del nodo local del clusterware.\nPuede corregir el problema y verificar la lista de nodos y el nombre del nodo local ejecutando 'opatch lsinventory -detail'\nSi continúa, OPatch aplicará un parche sólo al sistema local. A continuación, debe ejecutar OPatch en cada nodo remoto mediante la opción -local.\n"
},
{"OUI-67139",
"\nOPatch aplicará un parche al sistema local sólo porque ha detectado que el directorio raíz de Oracle sólo tiene un nodo asociado en el inventario. Para aplicar un parche a nodos adicionales, salga de esta sesión, actualice el inventario ejecutando 'runInstaller(Unix) o setup(Windows) -updateNodeList...'\n"
},
{"OUI-67140",
"\nOPatch ha detectado un directorio raíz de Oracle de no cluster del inventario y sólo aplicará un parche al sistema local.\n"
},
{"OUI-67141",
"\nOPatch ha detectado la lista de nodos y el nodo local del inventario. OPatch aplicará un parche al sistema local y, a continuación, propagará el parche a los nodos remotos.\n"
},
{"OUI-67142",
"\nHa seleccionado la opción -local y, por tanto, OPatch sólo aplicará un parche al sistema local.\n"
},
{"OUI-67143",
"OPatch no ha encontrado el comando ''{0}'' necesario del archivo de propiedades y su ruta de acceso.\nArchivo de Propiedades = ''{1}''\nRuta de Acceso = ''{2}''\n"
},
{"OUI-67144",
"No es un sistema RAC o no se debe considerar como tal"
},
{"OUI-67145",
"Tipo de RAC no definido"
},
{"OUI-67146",
"Sistema RAC compuesto por un nodo"
},
{"OUI-67147",
"Sistema RAC compuesto por varios nodos"
},
{"OUI-67148",
"OPatch ha detectado un conflicto y debe realizar el rollback de los parches en conflicto. Sin embargo, no se soporta la realización automática del rollback en un entorno RAC para el parche en curso o el tiempo mínimo de inactividad. Utilice OPatch para realizar el rollback de los parches en conflicto primero y, a continuación llame a OPatch para aplicar este parche."
},
{"OUI-67149",
"Actualizando el inventario en el nodo ''{0}''..."
},
{"OUI-67150",
"Aplicando un parche en los archivos en el nodo ''{0}''..."
},
{"OUI-67151",
"Hay nuevos enlaces en los nodos remotos. Recuerde comprobar el tamaño binario y el registro de hora de los nodos {0}.\nSe ha llamado a los siguientes comandos Make en los nodos remotos:\n''{1}''\n"
},
{"OUI-67152",
"''{0}'': No se puede copiar el archivo de ''{1}'' a ''{2}''"
},
{"OUI-67153",
"''{0}'': No se puede actualizar el archivo ''{1}'' con ''{2}''"
},
{"OUI-67154",
"''{0}'': No se puede actualizar el archivo ''{1}'' con ''{2}''"
},
{"OUI-67155",
"''{0}'': No se puede volver a enlazar el destino ''{1}'' mediante el archivo make ''{2}''"
},
{"OUI-67131",
"OPatch no ha podido localizar el inventario central.\nLas causas posibles son: \n    El inventario central está corrupto\n    El archivo oraInst.loc especificado no es válido."
},
{"OUI-67132",
"El parche no contiene la información de BaseBug."
},
{"OUI-67124",
	"{0}"
},
{"OUI-67158",
"\n--------------------------------------------------------------------------------\nThe patch has more than one Archive Action but there is no Make Action.\n--------------------------------------------------------------------------------"
},
{"OUI-67165",
"{0} saltando la actualización de inventario."
},
{"OUI-67166",
"\n\nOPatch vuelve a la aplicación del parche ''{0}'' después de realizar un rollback automático.\n"
},
{"OUI-67167",
"\nEste nodo forma parte de Oracle Real Application Cluster.\nNodos remotos: {0}\nNodo local: ''{1}''\nCierre todas las instancias Oracle que se estén ejecutando fuera de este ORACLE_HOME en todos los nodos.\n(Directorio Raíz de Oracle = ''{2}'')\n{3}"
},
{"OUI-67168",
"\n¿Están todos los nodos listos para aplicarles parches?"
},
{"OUI-67169",
"\nTodos los nodos tienen parches. Puede iniciar las instancias Oracle en el sistema local y en los nodos {0}\n"
},
{"OUI-67170",
"\nEste nodo forma parte de Oracle Real Application Cluster.\nNodos remotos: {0}\nNodo local: ''{1}''\nCierre las instancias Oracle que se estén ejecutando fuera de este ORACLE_HOME en el sistema local.\n(Directorio Raíz de Oracle = ''{2}'')\n{3}"
},
{"OUI-67171",
"\n¿Está el sistema local listo para aplicar un parche?"
},
{"OUI-67183",
"\nCierre las instancias Oracle que se estén ejecutando fuera de este ORACLE_HOME en ''{1}''.\n(Directorio Raíz de Oracle = ''{0}'')\n{2}\n¿Está el nodo listo para aplicarle un parche?"
},
{"OUI-67172",
"\nEl sistema local tiene parches. Puede reiniciar las instancias Oracle en él.\n"
},
{"OUI-67174",
"\nEl nodo ''{0}'' tiene parches. Puede reiniciar las instancias Oracle en él.\n"
},
{"OUI-67173",
"\nEl nodo ''{1}'' será el siguiente en aplicarle un parche.\n"
},
{"OUI-67071",
"\nEste nodo forma parte de Oracle Real Application Cluster.\nNodos remotos: {0}\nNodo local: ''{1}''\n(Directorio Raíz de Oracle = ''{2}'')"
},
{"OUI-67175",
"\nCierre las instancias Oracle que se estén ejecutando fuera de este ORACLE_HOME en el sistema local.\n(Directorio Raíz de Oracle = ''{0}'')\n{1}\n¿Está el sistema local listo para aplicarle un parche?"
},
{"OUI-67181",
"\nEl sistema local tiene parches.\nOPatch está a punto de aplicar un parche al primer juego de nodos ''{0}''.\n"
},
{"OUI-67180",
"\nCierre las instancias Oracle que se estén ejecutando fuera de este ORACLE_HOME en {1}.\n(Directorio Raíz de Oracle = ''{0}'')\n{2}\n¿Están los nodos listos para aplicarles un parche?"
},
{"OUI-67176",
"\nLos nodos {0} y el sistema local tienen parches.\nCierre las instancias Oracle que se estén ejecutando fuera de este directorio raíz de Oracle en {1}.\n(Directorio Raíz de Oracle = ''{2}'')\n{3}"
},
{"OUI-67177",
"¿Están los nodos listos?\n"
},
{"OUI-67070",
"\nInicie las instancias Oracle que se estén ejecutando fuera de este directorio raíz de Oracle en el sistema local y en {1}\n.(Directorio Raíz de Oracle = ''{0}'')\nPulse <Intro> cuando esté listo.\n"
},
{"OUI-67182",
"\nInicie las instancias Oracle que se estén ejecutando fuera de este directorio raíz de Oracle en {1}.\n(Directorio Raíz de Oracle = ''{0}'')\n"
},
{"OUI-67052",
"\nCierre las instancias Oracle que se estén ejecutando fuera de este ORACLE_HOME en el sistema local.\n(Directorio Raíz de Oracle = ''{0}'')\n{1}\n"
},
{"OUI-67178",
"¿Está el sistema local listo para aplicarle un parche?"
},
{"OUI-67179",
"\nEl sistema local tiene parches y se puede reiniciar.\n"
},
{"OUI-67053",
"\nEl nodo ''{0}'' tiene parches y se puede reiniciar.\n"
},
{"OUI-67196",
"\nAplicando parches en modo local.\n"
},
{"OUI-67197",
"\nAplicando parches en modo de reducción de tiempo de inactividad.\n"
},
{"OUI-67198",
"\nAplicando parches en modo de acumulación.\n"
},
{"OUI-67199",
"\nAplicando parches en modo de todos los nodos.\n"
},
{"OUI-67187",
"\nOPatch no ha podido copiar los archivos en los nodos remotos {0}. Detalle: {1}"
},
{"OUI-67191",
"\nOPatch no ha podido copiar los archivos en los nodos remotos {0}."
},
{"OUI-67188",
"\nOPatch no ha podido copiar los directorios en los nodos remotos {0}. Detalle: {1}"
},
{"OUI-67192",
"\nOPatch no ha podido copiar los directorios en los nodos remotos {0}."
},
{"OUI-67189",
"\nOPatch no ha podido eliminar los archivos en los nodos remotos {0}. Detalle: {1}"
},
{"OUI-67193",
"\nOPatch no ha podido eliminar los archivos en los nodos remotos {0}.\n"
},
{"OUI-67190",
"\nOPatch no ha podido eliminar los directorios en los nodos remotos {0}. Detalle: {1}"
},
{"OUI-67194",
"\nOPatch no ha podido eliminar los directorios en los nodos remotos {0}."
},
{"OUI-67195",
"\nOPatch no ha podido volver a enlazar al nodo remoto {0}."
},
{"OUI-67251",
"\nOPatch no ha podido ejecutar el comando ''{0}'' en el nodo remoto {1}."
},
{"OUI-67005",
"No se ha iniciado la fase de modificación del sistema {0}: {1}"
},
{"OUI-67008",
"La sesión de OPatch ha terminado con advertencias."
},
{"OUI-67200",
"Fallo de Make al llamar a \"{0}\"....''{1}''"
},
{"OUI-67212",
"\nADVERTENCIA de nuevo enlace al nodo remoto ''{1}'':\nOPatch terminó el comando ''{0}'' con advertencias.\nEste comando es del archivo ''{2}'', número de línea ''{4}''\nCausa probable: {3}"
},
{"OUI-67252",
"\nADVERTENCIA para ejecutar el comando en el nodo remoto ''{1}'':\nOPatch terminó el comando ''{0}'' con advertencias.\nEste comando es del archivo ''{2}'', número de línea ''{4}''\nCausa probable: {3}"
},
{"OUI-67255",
"OPatch ha salido sin iniciar una sesión."
},
{"OUI-67211",
"El parche no tiene ningún componente aplicable. No hay ninguna acción que realizar."
},
{"OUI-67213",
"Copyright (c) {0}, Oracle Corporation. Todos los Derechos Reservados"
},
{"OUI-67214",
"OPatch no ha podido restaurar los archivos desde el área de copia de seguridad. No se está ejecutando \"make\"."
},
{"OUI-67215",
"\nOPatch ha encontrado la palabra \"{0}\" en stderr del comando make.\nObserve stderr. Puede volver a ejecutar este comando make.\n{1}\n"
},
{"OUI-67216",
"\nBugs corregidos por este parche {0}:\n{1}"
},
{"OUI-67217",
"\nNo se ha solicitado ningún nuevo enlace, saltando 'make'.\n"
},
{"OUI-67218",
"{0} ha fallado en la fase de modificación del sistema... ''{1}''"
},
{"OUI-67221",
"\nSaltando la llamada 'fuser' para la solicitud de usuario."
},
{"OUI-67223",
"\nOPatch ha fallado al verificar las siguientes acciones: {0}. Éste es un \nproblema conocido de esta plataforma. Verifíquelas manualmente.\nConsulte el archivo log para obtener los tamaños de archivo de las verificaciones fallidas."
},
{"OUI-67222",
"\nSe ha utilizado una combinación errónea de opciones. Utilice \"-{0}\" o \"-{1}\", pero no ambas."
},
{"OUI-67013",
"OPatch realizará un rollback de los parches de subjuego y aplicará el parche proporcionado."
},
{"OUI-67224",
"\nNo es un sistema RAC. La opción '-all_nodes' está disponible sólo en sistemas RAC.\nPara obtener información sobre nodos locales, ejecute 'opatch lsinventory -detail'."
},
{"OUI-67225",
"\nSistema RAC de nodo único. No hay nodos remotos disponibles en el sistema.\nPara obtener información sobre nodos locales, ejecute 'opatch lsinventory -detail'."
},
{"OUI-67219",
"La ruta de acceso transferida a -invPtrLoc ''{0}'' no existe o no se puede leer.\n"
},
{"OUI-67220",
"OPatch se suspenderá durante unos segundos, antes de volver a intentar obtener el bloqueo...\n"
},
{"OUI-67231",
"\nOPatch ha encontrado un inventario no válido. El directorio de almacenamiento de parches ''{0}'' está presente pero el inventario autónomo ''{1}'' no está presente."
},
{"OUI-67230",
"OPatch está intentando crear el inventario \"{0}\" por primera vez...\n"
},
{"OUI-67228",
"\nEl archivo 'product.xml' está presente en el directorio raíz de Oracle pero no es válido.\nEl contenido no válido del archivo 'product.xml' no se tomará como producto instalado.\nLas causas para que 'product.xml' no sea válido pueden ser:\n1. Metadatos XML no válidos para 'product.xml'\n2. No se tienen los permisos de lectura o escritura apropiados para 'product.xml' aunque el contenido sea válido\n3. La información de versión y producto puede que no tenga una correspondencia única\n4. Puede que haya más de un producto o más de una versión\n5. El archivo 'product.xml' está vacío\n"
},
{"OUI-67229",
"\nLa opción 'match' de 'lsinventory' carece de significado para un directorio raíz autónomo porque \nsólo hay un producto que se puede instalar en un directorio raíz autónomo."
},
{"OUI-67227",
"Producto Instalado: \n"
},
{"OUI-67232",
"OPatch es un tipo de producto aplicable incompatible o no válido con respecto al directorio raíz de Oracle."
},
{"OUI-67233",
"\n\nOPatch no ha encontrado coincidencias de los productos y versiones del inventario del parche con el\ncontenido del archivo 'product.xml'. OPatch necesita una coincidencia de versión y de producto\ncon el inventario de parches si el archivo 'product.xml' existe y es válido."
},
{"OUI-67234",
"\n\nOPatch no ha encontrado \"{0}\". \nNo se ha podido determinar el producto y la versión de este directorio raíz de Oracle. \nLlame a OPatch en modo no silencioso o utilice la opción ''-force'' junto con la opción \"-silent\" \npara aplicar un parche al directorio raíz de Oracle sin crear ''product.xml''\n"
},
{"OUI-67235",
"\nOPatch puede sustituir el archivo 'product.xml' no válido por un nuevo archivo 'product.xml'."
},
{"OUI-67236",
"\nIntentando recuperar la información de \"producto\" y \"versión\" del inventario de parches..."
},
{"OUI-67237",
"OPatch no ha encontrado la información de lista de productos del inventario de parches.\nOPatch no puede crear un archivo 'product.xml' sin una lista de productos de la ubicación del inventario de \nparches"
},
{"OUI-67238",
"\nIntroduzca la opción para permitir que OPatch cree el archivo 'product.xml' o salga de la creación...\n"
},
{"OUI-67239",
"\nIntroduzca [1-{0}]: "
},
{"OUI-67240",
"Si lo desea, salga de la creación de 'product.xml'"
},
{"OUI-67241",
"\nOPatch no ha encontrado ningún 'product.xml' en el directorio raíz de Oracle e intentará crear un archivo 'product.xml'."
},
{"OUI-67242",
"\nOPatch ha obtenido entradas de usuario incorrectas."
},
{"OUI-67243",
"\nOPatch colocará la información del producto seleccionado ''{0}'' y la versión seleccionada ''{1}'' \nen ''product.xml'' durante la actualización del inventario.\n"
},
{"OUI-67244",
"\nIntentando crear o sustituir 'product.xml' como se solicitó..."
},
{"OUI-67245",
"\n\\El archivo \"{0}\" en el directorio raíz de Oracle se ha creado correctamente."
},
{"OUI-67246",
"\nFallo de Opatch al crear 'product.xml'. OPatch no restaurará el directorio raíz de Oracle,\npero restaurará el archivo 'product.xml' si existe."
},
{"OUI-67247",
"\nOPatch se llama en el modo '-force', por lo tanto se salta la creación de 'product.xml'.\n"
},
{"OUI-67248",
"\nOPatch ha encontrado que el parche no soporta la información de producto y versión del archivo \n''product.xml''. OPatch ha encontrado el producto \"{0}\" y la versión \"{1}\"\nen el archivo ''product.xml''. Con la opción ''-force'', OPatch ignora este error...\n"
},
{"OUI-67249",
"\nOPatch no creará 'product.xml' como se solicitó.\n"
},
{"OUI-67250",
"\nEl parche se debe aplicar o realizar un rollback sólo en el modo '-all_nodes'. \nConvirtiendo el modo RAC en el modo '-all_nodes'."
},
{"OUI-67254",
"\nOPatch no ha podido cargar el inventario del directorio raíz de Oracle. Las causas posibles son:\n1.El archivo comps.xml del inventario de directorio raíz de Oracle no se puede leer\n2.El inventario de directorio raíz de Oracle está corrupto\n3.OPatch no ha podido analizar el archivo de inventario comps.xml\n"
},
{"OUI-67256",
"OPatch no ha encontrado un par {producto,versión} común entre los \nparches seleccionados para aplicar. OPatch no podrá crear ni validar 'product.xml'.\n"
},
{"OUI-67257",
"{0} no ha podido realizar una copia de seguridad de la ubicación de ''product.xml'' ''{1}''"
},
{"OUI-67258",
"OPatch no ha podido restaurar el archivo ''product.xml'' de ''{0}''\na ''{1}''. Intente copiar el archivo manualmente desde la ubicación especificada."
},
{"OUI-67259",
"\nAl salir de la creación de ''product.xml'' se pueden aplicar parches incorrectos en este directorio raíz de Oracle.\n¿Desea salir de la creación de ''product.xml''? {0}"
},
{"OUI-67260",
"OPatchSession no puede cargar el inventario para el directorio raíz de Oracle proporcionado {0}. Las posibles causas son:\n   No existe permiso de lectura o escritura para ORACLE_HOME/.patch_storage\n   El archivo de bloqueo existe en ORACLE_HOME/.patch_storage\n   El archivo de bloqueo ORACLE_HOME está corrupto.\n   El archivo del inventario de directorio raíz de Oracle comps.xml no se puede leer.\n   El inventario de directorio raíz de Oracle está corrupto."
},
{"OUI-67135",
	"Error de argumentos... {0}\n"
},
{"OUI-67261",
"\nOPatch ha encontrado errores ORA al ejecutar el archivo sql \"{0}\" en la base de datos con el SID \"{1}\""
},
{"OUI-67262",
"\nOPatch ha encontrado errores no deseados al ejecutar sql en las instancias de la base de datos. \nSi continúa, OPatch desactivará -runSql y seguirá aplicando parches al directorio raíz de Oracle. \nIntente aplicar los parches en las instancias de la base de datos con \"opatch util applySql/rollbackSql\" \nno manualmente."
},
{"OUI-67263",
"\nLos SID proporcionados para rollback con respecto a la aplicación de parches de sql/procedimiento sql \nno coinciden con los SID utilizados anteriormente para aplicar el parche. Se podría producir una aplicación \ninconsistente de parches en las instancias de la base de datos. Los SID utilizados durante la aplicación son \"{0}\""
},
{"OUI-67264",
"\nLos SID proporcionados para rollback son un subjuego de los SID utilizados anteriormente para aplicar el parche \ncon respecto a la aplicación de parches de sql/procedimiento sql. Si se utilizan los SID proporcionados para \nlas instancias de la base de datos podrían tener un estado inconsistente. Para aplicar el parche en las demás \ninstancias, utilice \"opatch util rollbackSql\". Los SID utilizados durante la aplicación son \"{0}\""
},
{"OUI-67265",
"\nEjecutando el archivo de comandos sql personalizado proporcionado por el usuario \"{0}\"..."
},
{"OUI-67266",
"\nOPatch ha encontrado errores al ejecutar el archivo de comandos sql personalizado \"{0}\". OPatch no \nrestaurará el directorio raíz de Oracle debido a este fallo. Consulte el archivo log para obtener más información sobre el error."
},
{"OUI-67268",
"\nLos parches \"{0}\" se han aplicado con la opción \"runSql\". Sin embargo, se ha intentado \"{1}\" de este\nparche sin la opción \"runSql\". OPatch saltará los cambios relacionados con sql en las instancias de la\nbase de datos. Los cambios de sql se pueden realizar después de aplicar el parche con \"opatch util rollbackSql\"."
},
{"OUI-67269",
"\nEjecutando las acciones retrasadas para \"{0}\"..."
},
{"OUI-67267",
"\nLos parches \"{0}\" se han aplicado con la opción \"runSql\". Sin embargo, se ha intentado \"{1}\"\nde este parche sin la opción \"runSql\". OPatch no puede continuar con la operación, ya que puede\nhaber cambios de sql realizados durante la aplicación.\nLlame a opatch con la opción \"runSql\" junto con \"connectString\".\nComo alternativa, llame a opatch con la opción \"-force\" para saltar esta validación."
},
{"OUI-67270",
"OPatch no ha encontrado el comando necesario ''{0}'' del archivo de propiedades ({1})"
}
                                    };
}
