#!/usr/bin/env python3
"""Plain stand-in for the offer wall's ad service (not the real service): the ad list, the SDK's
init and the offers' icons, served from a catalogue file. The wall reaches it through the JVM's
HTTP proxy setting, so request paths are absolute http://ads.example/... URLs.
Usage: ad_service.py [catalogue.json] [port]; prints the port it listens on."""
import json, math, os, sys, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
CATALOGUE = sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, "catalogue.json")
with open(CATALOGUE, encoding="utf-8") as f:
    CATALOGUE = json.load(f)
ADS = CATALOGUE["ads"]
GENERAL = {"wall_desc": "", **CATALOGUE.get("general", {})}  # what the ads' "general" may leave out
# fields of an ad that the catalogue may leave out
DEFAULTS = {"adv_id": 1, "resourceSize": 0, "resourceUrl": "", "fileName": "", "category": "",
            "page_type": 0, "interval": 0, "adimage_url": "", "adimage_width": 0, "adimage_height": 0,
            "ad_url": "", "ad_type": 0, "isDownload": 1, "delay_time": 0, "score_msg": ""}
issued = set()  # uuids handed out by init


def ad_list(form):
    if form.get("uuid") not in issued:
        return "error", {"code": "1001", "message": "设备未注册"}
    ads = [a for a in ADS if a.get("sign", 0) == int(form.get("isSign", 0))]
    data = {"sign": {"sign_status": 0}}
    if ads:
        size, page = int(form.get("pageSize", 10)), int(form.get("pageNo", 1))
        data["wallPage"] = {"resultSize": len(ads), "pageCount": math.ceil(len(ads) / size)}
        data["adList"] = [{**DEFAULTS, **a, "general": {**GENERAL, **a["general"]}}
                          for a in ads[(page - 1) * size:page * size]]
    return "ok", data


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        self.serve({})

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        self.serve({k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()})

    def serve(self, form):
        path = urlsplit(self.path).path
        if path.startswith("/icons/"):
            icon = os.path.join(HERE, "icons", os.path.basename(path))
            if not os.path.isfile(icon):
                return self.send(404, b"", "text/plain")
            with open(icon, "rb") as f:
                return self.send(200, f.read(), "image/png")
        if path.endswith("/init.do"):
            data = {"uuid": uuid.uuid4().hex, "sid": uuid.uuid4().hex, "code": 0, "score": 0, "desc": "ok"}
            issued.add(data["uuid"])
            status = "ok"
        elif path.endswith("/page_adlistE.do"):
            status, data = ad_list(form)
        else:
            return self.send(404, b"", "text/plain")
        body = json.dumps({"status": status, "data": data}, ensure_ascii=False).encode()
        self.send(200, body, "application/json; charset=utf-8")

    def send(self, code, body, kind):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[2]) if len(sys.argv) > 2 else 0), Handler)
    print(server.server_port, flush=True)
    server.serve_forever()
