      *----------------------------------------------------------------*
      * API information of the API requester interface
      * ${INTERFACE_NAME}: the API, the path and the method it calls.
      *----------------------------------------------------------------*
       01 API-INFO-${INTERFACE_NAME}.
          03 API-INFO-APINAME-LENGTH     PIC S9(9) COMP-5 SYNC
               VALUE ${APINAME_LENGTH}.
          03 API-INFO-APINAME            PIC X(255)
               VALUE '${APINAME}'.
          03 API-INFO-APIPATH-LENGTH     PIC S9(9) COMP-5 SYNC
               VALUE ${APIPATH_LENGTH}.
          03 API-INFO-APIPATH            PIC X(255)
               VALUE '${APIPATH}'.
          03 API-INFO-APIMETHOD-LENGTH   PIC S9(9) COMP-5 SYNC
               VALUE ${APIMETHOD_LENGTH}.
          03 API-INFO-APIMETHOD          PIC X(255)
               VALUE '${APIMETHOD}'.
